package kjhf.narratemylife;

import static kjhf.narratemylife.TestServer.folder;
import static kjhf.narratemylife.TestServer.heard;
import static kjhf.narratemylife.TestServer.reset;
import static kjhf.narratemylife.TestServer.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The commands, the settings and the disable, through the plug-in as the server loads it. */
class NarrateMyLifeTest {

    @BeforeEach
    void freshServer() throws IOException {
        reset(true);
    }

    @Test
    void bareNarrateTogglesThePlayerAndGivesTheConsoleTheUsage() throws IOException {
        // Tom's second bedenter is silent because /narratemylife toggled him off again; the
        // console, not being a player, gets an error and then the command's usage.
        List<String> out = run("join Tom", "Tom /narrate", "bedenter Tom", "Tom /narratemylife", "bedenter Tom", "console /narrate");
        assertEquals(List.of("The voices will now speak to you.", "BedEnter Tom", "I decided I'd had enough of the voices."), heard("Tom", out));
        assertEquals(List.of("Error: You are not an online player", "/narrate [player]"), heard("console", out));
    }

    @Test
    void forcingNeedsOpOrThePermissionAndOnlyThePermissionBanishesIt() throws IOException {
        // Names match in any case. Finn cannot turn off forced voices until granted narrate.force;
        // forcing him after that turns narration on, and a further force turns it off, while Alex
        // is told "Forced" each time.
        List<String> out = run("op Alex", "join Finn", "join Bob", "Alex /narrate finn", "bedenter Finn", "Finn /narrate",
                "Bob /narrate finn", "Alex /narrate nobody", "grant Finn narrate.force", "Finn /narrate", "bedenter Finn",
                "Alex /narrate FINN", "Alex /narrate finn", "bedenter Finn");
        assertEquals(List.of("The voices will now speak to you.", "BedEnter Finn", "Cannot banish the voices!",
                "I decided I'd had enough of the voices.", "The voices will now speak to you.", "I decided I'd had enough of the voices."), heard("Finn", out));
        assertEquals(List.of("Forced voices onto Finn!", "nobody is not a player.", "Forced voices onto Finn!", "Forced voices onto Finn!"), heard("Alex", out));
        assertEquals(List.of("You do not have permission to do that. You may enable/disable NarrateMyLife for yourself by using /narrate",
                "/narrate [player]"), heard("Bob", out));
    }

    @Test
    void theConsoleForcesAsAnOperator() throws IOException {
        // A place line without coordinates or biome arrives as PLAINS at 0, 0, 0.
        List<String> out = run("join Cole", "console /narrate cole", "bedenter Cole", "place Cole STONE", "console /narrate nobody");
        assertEquals(List.of("Forced voices onto Cole!", "nobody is not a player."), heard("console", out));
        assertEquals(List.of("The voices will now speak to you.", "BedEnter Cole", "BlockPlace Cole stone PLAINS 0, 0, 0"), heard("Cole", out));
    }

    @Test
    void defaultsAreWrittenOnceAndTheSettingsAreRead() throws IOException {
        // Without the test lists, the jar's own default messages.txt is written.
        reset(false);
        List<String> out = run("join Dora", "Dora /narrate", "Dora /narrate");
        assertTrue(out.contains("[NarrateMyLife] Dora enabled Narrate."));
        Path settings = folder.resolve("config.properties");
        assertTrue(Files.readAllLines(settings).containsAll(List.of("NarrateMyLife.LogNarrateUsage=true", "NarrateMyLife.AutoOn=false")));
        try (BufferedReader lists = new BufferedReader(new InputStreamReader(getClass().getResourceAsStream("/test-messages.txt"), "UTF-8"))) {
            // Both sets must be equal, so every list in the test file has defaults and the
            // defaults name no other list.
            assertEquals(listNames(lists.lines()), listNames(Files.lines(folder.resolve("messages.txt"))), "every list has default messages");
        }

        // "no" is not read as true, so usage stops being logged; AutoOn turns Dora on at join and
        // her /narrate turns her off. The file reads back unchanged, since an existing file is not
        // overwritten.
        Files.write(settings, List.of("NarrateMyLife.LogNarrateUsage=no", "NarrateMyLife.AutoOn=true"));
        out = run("join Dora", "Dora /narrate");
        assertEquals(List.of("The voices will now speak to you.", "I decided I'd had enough of the voices."), heard("Dora", out));
        assertFalse(out.contains("[NarrateMyLife] Dora disabled Narrate."));
        assertEquals(List.of("NarrateMyLife.LogNarrateUsage=no", "NarrateMyLife.AutoOn=true"), Files.readAllLines(settings));
    }

    @Test
    void aMessageAddedToAListCanComeOut() throws IOException {
        Files.write(folder.resolve("messages.txt"), List.of("BedEnter: Zzz"), StandardOpenOption.APPEND);
        // 40 bedenter lines over a two-message list: the chance of never hearing a given one is
        // 2^-40, so the set of what Eve heard should hold both.
        String[] input = new String[42];
        Arrays.fill(input, "bedenter Eve");
        input[0] = "join Eve";
        input[1] = "Eve /narrate";
        assertEquals(Set.of("The voices will now speak to you.", "BedEnter Eve", "Zzz"), new HashSet<>(heard("Eve", run(input))));
    }

    @Test
    void disableClearsVoluntaryNarrationAndSaysSo() throws IOException {
        List<String> out = run("join Ida", "join Ned", "Ida /narrate", "console /narrate ned");
        // Stopping the server at the end of run disables the plug-in; afterwards voluntary users
        // are cleared but Ned, forced by the console, stays.
        assertEquals("[NarrateMyLife] Version 1.0 disabled.", out.get(out.size() - 1));
        assertTrue(NarrateMyLife.plugin.NarrateMyLifeUsers.isEmpty());
        assertEquals(1, NarrateMyLife.plugin.ForcedNarrateMyLifeUsers.size());
    }

    /**
     * Takes the text before the first colon of each line not starting with #; unlike readList it
     * does not trim, and a line without a colon throws.
     */
    private static Set<String> listNames(Stream<String> lines) {
        return lines.filter(line -> !line.startsWith("#")).map(line -> line.substring(0, line.indexOf(':'))).collect(Collectors.toSet());
    }
}
