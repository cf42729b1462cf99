package kjhf.narratemylife;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import standin.StandInServer;

/** Runs the stand-in server in target/server, with the built plug-in jar in its plugins folder. */
final class TestServer {

    /**
     * Relative to the working directory, like the plug-in's own folder, so tests read what the
     * plug-in wrote.
     */
    static final Path folder = Paths.get("plugins", "NarrateMyLife");

    private TestServer() {
    }

    /** A fresh plugins folder holding the jar and, with testMessages, the one-message test lists. */
    static void reset(boolean testMessages) throws IOException {
        if (Files.exists(folder)) {
            try (Stream<Path> files = Files.walk(folder)) {
                // Reverse order deletes files before their folders, since only an empty folder can
                // be deleted.
                files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }
        Files.createDirectories(folder);
        // Replacing, since every reset copies the jar again.
        Files.copy(Paths.get("..", "NarrateMyLife.jar"), Paths.get("plugins", "NarrateMyLife.jar"), StandardCopyOption.REPLACE_EXISTING);
        if (testMessages) {
            // Written before the server starts, so checkConfig leaves it and the jar's default is
            // not used.
            Files.copy(TestServer.class.getResourceAsStream("/test-messages.txt"), folder.resolve("messages.txt"));
        }
    }

    /** All the server prints while it takes these input lines and then stops. */
    static List<String> run(String... input) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A new server per run, but the plug-in's static state, such as last actions, carries over
        // between runs.
        new StandInServer(new PrintStream(out, true, "UTF-8")).run(new BufferedReader(new StringReader(String.join("\n", input))));
        return lines(out);
    }

    static List<String> lines(ByteArrayOutputStream out) throws IOException {
        // \R splits on any line break, including the \r\n that println writes on Windows.
        return Arrays.asList(out.toString("UTF-8").split("\\R"));
    }

    /** What the named player, or "console", was told, in order. */
    static List<String> heard(String name, List<String> output) {
        // The prefix is the name plus three characters: "[Tom] hi" loses 6 and gives "hi".
        return output.stream().filter(line -> line.startsWith("[" + name + "] "))
                .map(line -> line.substring(name.length() + 3)).collect(Collectors.toList());
    }
}
