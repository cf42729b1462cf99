package kjhf.narratemylife;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;
import java.util.Random;

/**
 * The settings (config.properties) and the message lists (messages.txt), kept in
 * plugins/NarrateMyLife/ under the server's working directory, with defaults shipped in the jar.
 * Every object shares the last actions, so a listener sees what another one recorded.
 */
public class NarrateMyLifeConfig extends Properties {

    private static final long serialVersionUID = 1L;
    private static final File folder = new File("plugins", "NarrateMyLife");
    private static final String settingsFile = "config.properties";
    private static final String messagesFile = "messages.txt";
    /**
     * Static, so every config object and every listener shares one map. Entries are never removed,
     * so a name keeps its action for as long as this class stays loaded.
     */
    private static final HashMap<String, String> lastActions = new HashMap<String, String>();
    private static final Random random = new Random();
    /**
     * Each list's messages, read from messages.txt on the first readList call, so an object that
     * was never load()ed has them too.
     */
    private HashMap<String, ArrayList<String>> lists;

    /** Writes each default file that is missing. A file that is already there is left alone. */
    public void checkConfig() {
        // The result is not checked. When the folder cannot be made, the copies below fail and are
        // logged.
        folder.mkdirs();
        for (String name : new String[] {settingsFile, messagesFile}) {
            File file = new File(folder, name);
            // Files.copy refuses an existing target, and this check also keeps an edited file from
            // being overwritten.
            if (!file.exists()) {
                try (InputStream in = NarrateMyLifeConfig.class.getResourceAsStream("/" + name)) {
                    Files.copy(in, file.toPath());
                } catch (IOException ex) {
                    NarrateMyLife.logger.info("[NarrateMyLife] Could not write " + file + ": " + ex);
                }
            }
        }
    }

    /** Reads the settings file, so that getProperty answers from it. */
    public void load() throws IOException {
        // A reader is passed so that the file is read as UTF-8; Properties.load with a stream
        // reads ISO 8859-1.
        try (Reader reader = new InputStreamReader(new FileInputStream(new File(folder, settingsFile)), "UTF-8")) {
            load(reader);
        }
    }

    /**
     * One message of the list, picked at random, or "" when the list has none. Each line of the
     * messages file is "List: message"; lines starting with # are comments. When the file is
     * missing, the defaults in the jar are read.
     */
    public String readList(String key) {
        // Filled once per object, so later edits to messages.txt reach only objects that have not
        // read yet. After a read error, whatever was read so far stays and is not retried.
        if (lists == null) {
            lists = new HashMap<String, ArrayList<String>>();
            File file = new File(folder, messagesFile);
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(file.exists() ? new FileInputStream(file)
                    : NarrateMyLifeConfig.class.getResourceAsStream("/" + messagesFile), "UTF-8"))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    int colon = line.indexOf(':');
                    // Only the first colon splits, so "Death: Oh: no" gives "Oh: no" for Death. A
                    // line with no list name before its colon is skipped.
                    if (!line.trim().startsWith("#") && colon > 0) {
                        String list = line.substring(0, colon).trim();
                        if (!lists.containsKey(list)) {
                            lists.put(list, new ArrayList<String>());
                        }
                        // A repeated message stays in the list twice, so it comes out twice as
                        // often.
                        lists.get(list).add(line.substring(colon + 1).trim());
                    }
                }
            } catch (IOException ex) {
                NarrateMyLife.logger.info("[NarrateMyLife] Could not read " + file + ": " + ex);
            }
        }
        ArrayList<String> messages = lists.get(key);
        // A list exists only once a message was added to it, so nextInt never gets zero.
        return (messages == null) ? "" : messages.get(random.nextInt(messages.size()));
    }

    public void setLastAction(String name, String action) {
        lastActions.put(name, action);
    }

    /** The action last recorded for the player's name, or "" when none is. */
    public String getLastAction(String name) {
        String action = lastActions.get(name);
        return (action == null) ? "" : action;
    }
}
