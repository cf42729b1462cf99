// Stand-in for the Minecraft server, a host program that is not rebuilt here: see the class comment.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.jar.JarFile;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Biome;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.player.PlayerBedEnterEvent;
import org.bukkit.event.player.PlayerBedLeaveEvent;
import org.bukkit.event.player.PlayerBucketEmptyEvent;
import org.bukkit.event.player.PlayerBucketFillEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerEggThrowEvent;
import org.bukkit.event.player.PlayerFishEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.event.player.PlayerToggleSneakEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.permissions.Permission;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for the Minecraft server: loads every jar in ./plugins/ as the server would, then turns
 * each input line into a command or an event (the actions are listed in the README). Chat goes to
 * the output as "[Name] text" and "[console] text", and so does the log.
 */
public class StandInServer implements Server {

    private static final Logger log = Logger.getLogger("Minecraft");
    private final PrintStream out;
    private final CommandSender console;
    private final PluginManager pluginManager = new PluginManager();
    private final Map<String, Player> players = new HashMap<>();
    private final Map<String, Command> commands = new HashMap<>();
    private final Map<String, JavaPlugin> commandOwners = new HashMap<>();
    private final List<JavaPlugin> plugins = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        new StandInServer(System.out).run(new BufferedReader(new InputStreamReader(System.in)));
    }

    public StandInServer(PrintStream out) {
        this.out = out;
        this.console = message -> out.println("[console] " + message);
        Logger root = Logger.getLogger("");
        for (Handler handler : root.getHandlers()) {
            root.removeHandler(handler);
        }
        // Each log record prints as its bare message, plus its exception if there is one, with no
        // time or level, unlike the real server's log.
        root.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                out.println(record.getMessage() + (record.getThrown() == null ? "" : ": " + record.getThrown()));
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        Bukkit.setServer(this);
        File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars) {
            try {
                load(jar);
            } catch (Exception ex) {
                log.log(Level.SEVERE, "Could not load " + jar, ex);
            }
        }
    }

    /** Creates the plug-in that plugin.yml names, registers what it declares, and enables it. */
    @SuppressWarnings("unchecked")
    private void load(File jar) throws Exception {
        Map<String, Object> description;
        try (JarFile file = new JarFile(jar)) {
            description = new Yaml().load(file.getInputStream(file.getEntry("plugin.yml")));
        }
        ClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader());
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.initialize(this, new PluginDescriptionFile(String.valueOf(description.get("version"))));
        for (String node : ((Map<String, Object>) description.getOrDefault("permissions", Map.of())).keySet()) {
            pluginManager.addPermission(new Permission(node));
        }
        Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) description.getOrDefault("commands", Map.of());
        for (Map.Entry<String, Map<String, Object>> entry : declared.entrySet()) {
            String name = entry.getKey().toLowerCase();
            // Only the declared name is registered here, not any aliases in plugin.yml, which the
            // real server also accepts.
            commands.put(name, new Command(entry.getKey(), String.valueOf(entry.getValue().get("usage"))));
            commandOwners.put(name, plugin);
        }
        plugins.add(plugin);
        // Each plug-in is enabled as soon as its jar loads, in the order listFiles returns; the
        // real server loads every plug-in before enabling any.
        plugin.onEnable();
    }

    /** Handles each line until "stop" or the end of input, then disables the plug-ins. */
    public void run(BufferedReader in) throws IOException {
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
            handle(line);
        }
        for (JavaPlugin plugin : plugins) {
            plugin.onDisable();
        }
    }

    /** One action; a failure, the plug-in's or the input's, is logged and the server goes on. */
    public void handle(String line) {
        String[] words = line.trim().split("\\s+");
        try {
            if (words.length > 1 && words[1].startsWith("/")) {
                command(words);
                return;
            }
            switch (words[0]) {
                case "":
                    break;
                case "join":
                    pluginManager.callEvent(new PlayerJoinEvent(player(words[1])));
                    break;
                case "op":
                    player(words[1]).setOp(true);
                    break;
                case "grant":
                    player(words[1]).grant(words[2]);
                    break;
                case "place":
                    pluginManager.callEvent(new BlockPlaceEvent(block(words), player(words[1])));
                    break;
                case "break":
                    pluginManager.callEvent(new BlockBreakEvent(block(words), player(words[1])));
                    break;
                case "pickup":
                    pluginManager.callEvent(new PlayerPickupItemEvent(player(words[1]), item(words)));
                    break;
                case "drop":
                    pluginManager.callEvent(new PlayerDropItemEvent(player(words[1]), item(words)));
                    break;
                case "bedenter":
                    pluginManager.callEvent(new PlayerBedEnterEvent(player(words[1])));
                    break;
                case "bedleave":
                    pluginManager.callEvent(new PlayerBedLeaveEvent(player(words[1])));
                    break;
                case "respawn":
                    pluginManager.callEvent(new PlayerRespawnEvent(player(words[1])));
                    break;
                case "egg":
                    pluginManager.callEvent(new PlayerEggThrowEvent(player(words[1]), words.length > 2 && words[2].equals("hatch")));
                    break;
                case "fill":
                    pluginManager.callEvent(new PlayerBucketFillEvent(player(words[1]), block(words)));
                    break;
                case "empty":
                    pluginManager.callEvent(new PlayerBucketEmptyEvent(player(words[1]), material(words[2])));
                    break;
                case "fish":
                    pluginManager.callEvent(new PlayerFishEvent(player(words[1])));
                    break;
                case "sneak":
                    Player sneaker = player(words[1]);
                    pluginManager.callEvent(new PlayerToggleSneakEvent(sneaker));
                    sneaker.setSneaking(!sneaker.isSneaking());
                    break;
                case "damage":
                    pluginManager.callEvent(new EntityDamageEvent(player(words[1]), EntityDamageEvent.DamageCause.valueOf(words[2].toUpperCase())));
                    break;
                case "death":
                    pluginManager.callEvent(new EntityDeathEvent(player(words[1])));
                    break;
                default:
                    out.println("Unknown action: " + line);
            }
        } catch (Exception ex) {
            log.log(Level.SEVERE, "Could not handle '" + line + "'", ex);
        }
    }

    /** "NAME /label ARGS" or "console /label ARGS"; false from the plug-in shows the usage. */
    private void command(String[] words) {
        CommandSender sender = words[0].equalsIgnoreCase("console") ? console : player(words[0]);
        String label = words[1].substring(1);
        Command command = commands.get(label.toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command.");
        } else if (!commandOwners.get(label.toLowerCase()).onCommand(sender, command, label, Arrays.copyOfRange(words, 2, words.length))) {
            sender.sendMessage(command.getUsage().replace("<command>", label));
        }
    }

    /** A player named in an input line is online from then on; "join" also sends the join event. */
    private Player player(String name) {
        // Unlike the real server, a player here needs no join to be online or to act.
        return players.computeIfAbsent(name.toLowerCase(), key -> new Player(name, out));
    }

    /** MATERIAL [X Y Z [BIOME]] after the player's name; the biome is PLAINS and the place 0, 0, 0 when not given. */
    private static Block block(String[] words) {
        boolean placed = words.length > 5;
        return new Block(material(words[2]), words.length > 6 ? Biome.valueOf(words[6].toUpperCase()) : Biome.PLAINS,
                placed ? Integer.parseInt(words[3]) : 0, placed ? Integer.parseInt(words[4]) : 0, placed ? Integer.parseInt(words[5]) : 0);
    }

    private static Item item(String[] words) {
        return new Item(new ItemStack(material(words[2]), Integer.parseInt(words[3])));
    }

    private static Material material(String name) {
        return Material.valueOf(name.toUpperCase());
    }

    @Override
    public PluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public Player getPlayer(String name) {
        // Only the exact name, in any case, matches here; Bukkit's getPlayer also accepts the
        // beginning of an online player's name.
        return players.get(name.toLowerCase());
    }
}
