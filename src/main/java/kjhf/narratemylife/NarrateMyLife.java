/*
 * Turns a player's own actions into chat narration. When enabled, it registers block, player and
 * entity listeners at Monitor priority and reads two on/off flags from the config. The /narrate
 * command toggles narration for the sender, or, with the force permission, forces it onto a named
 * player. Two maps hold who hears the voices: one for players who opted in and one for forced
 * players. The listeners receive this instance and call enabled() to check membership of either
 * map.
 */
package kjhf.narratemylife;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.permissions.Permission;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class NarrateMyLife extends JavaPlugin {

    /**
     * Set to this instance in onEnable, so it is null until the server enables the plugin.
     */
    public static NarrateMyLife plugin;
    public static final Logger logger = Logger.getLogger("NarrateMyLife");
    /**
     * Each class creates its own NarrateMyLifeConfig, so this object holds no state shared with
     * the listeners' copies.
     */
    private NarrateMyLifeConfig config = new NarrateMyLifeConfig();
    private static PluginDescriptionFile pdFile;
    protected static String pluginVersion;
    /**
     * These defaults stay in force for any flag the try block in onEnable does not reach.
     */
    private static Boolean LogNarrateUsage = true;
    protected static Boolean AutoOn = false;
    /**
     * The three listeners are built during field initialisation, before onEnable runs, and each
     * keeps a reference to this instance.
     */
    private final NarrateMyLifeBlockListener blockListener = new NarrateMyLifeBlockListener(this);
    private final NarrateMyLifePlayerListener playerListener = new NarrateMyLifePlayerListener(this);
    private final NarrateMyLifeEntityListener entityListener = new NarrateMyLifeEntityListener(this);
    /**
     * Only the key set matters here: membership of this set or the forced one is what enabled()
     * checks, and toggleVoices always stores a null list as the value.
     */
    protected final HashMap<Player, ArrayList<Block>> NarrateMyLifeUsers = new HashMap<Player, ArrayList<Block>>();
    /**
     * Forced entries can only be removed by a force-permitted sender or an operator, because
     * /narrate with no arguments refuses forced players who lack that permission.
     */
    protected final HashMap<Player, ArrayList<Block>> ForcedNarrateMyLifeUsers = new HashMap<Player, ArrayList<Block>>();

    @Override
    public void onDisable() {
        // Only the opt-in map is cleared here; forced entries are left in place.
        NarrateMyLifeUsers.clear();
        logger.info("[NarrateMyLife] Version " + pluginVersion + " disabled.");
    }

    @Override
    public void onEnable() {

        plugin = this;
        pdFile = this.getDescription();
        pluginVersion = pdFile.getVersion();

        config.checkConfig();

        PluginManager pm = getServer().getPluginManager();

        // Monitor runs last, after other plugins could cancel the event, which is why each handler
        // checks isCancelled() itself.
        pm.registerEvent(Event.Type.BLOCK_PLACE, blockListener, Event.Priority.Monitor, this);
        pm.registerEvent(Event.Type.BLOCK_BREAK, blockListener, Event.Priority.Monitor, this);
        pm.registerEvent(Event.Type.PLAYER_PICKUP_ITEM, playerListener, Event.Priority.Monitor, this);
        pm.registerEvent(Event.Type.PLAYER_DROP_ITEM, playerListener, Event.Priority.Monitor, this);
        pm.registerEvent(Event.Type.PLAYER_BED_ENTER, playerListener, Event.Priority.Monitor, this);
        pm.registerEvent(Event.Type.PLAYER_BED_LEAVE, playerListener, Event.Priority.Monitor, this);
        pm.registerEvent(Event.Type.PLAYER_RESPAWN, playerListener, Event.Priority.Monitor, this);
        pm.registerEvent(Event.Type.PLAYER_EGG_THROW, playerListener, Event.Priority.Monitor, this);
        pm.registerEvent(Event.Type.PLAYER_BUCKET_FILL, playerListener, Event.Priority.Monitor, this);
        pm.registerEvent(Event.Type.PLAYER_BUCKET_EMPTY, playerListener, Event.Priority.Monitor, this);
        pm.registerEvent(Event.Type.PLAYER_FISH, playerListener, Event.Priority.Monitor, this);
        pm.registerEvent(Event.Type.PLAYER_TOGGLE_SNEAK, playerListener, Event.Priority.Monitor, this);
        pm.registerEvent(Event.Type.PLAYER_JOIN, playerListener, Event.Priority.Monitor, this);
        pm.registerEvent(Event.Type.ENTITY_DAMAGE, entityListener, Event.Priority.Monitor, this);
        pm.registerEvent(Event.Type.ENTITY_DEATH, entityListener, Event.Priority.Monitor, this);

        logger.info("[NarrateMyLife] Version " + pluginVersion + " is enabled!");

        try {
            config.load();
            String temp = config.getProperty("NarrateMyLife.LogNarrateUsage");

            // Only "false", "no" or "n", in any letter case, turn logging off; any other value
            // turns it on.
            if (temp.equalsIgnoreCase("false") || temp.equalsIgnoreCase("no") || temp.equalsIgnoreCase("n")) {
                LogNarrateUsage = false;
            } else {
                LogNarrateUsage = true;
            }

            temp = config.getProperty("NarrateMyLife.AutoOn");

            // A missing key counts as off; any value other than the three off words, such as "yes"
            // or "1", turns AutoOn on.
            if ((temp == null) || temp.equalsIgnoreCase("false") || temp.equalsIgnoreCase("no") || temp.equalsIgnoreCase("n")) {
                AutoOn = false;
            } else {
                AutoOn = true;
            }

        } catch (Exception ex) {
            // Any exception while loading or parsing ends the block, and each flag not yet
            // assigned keeps its default.
            logger.info("[NarrateMyLife] Failed to load config." + ex);
        }
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String commandLabel, String[] args) {

        String base = command.getName();
        String arg1 = "";

        // This is null for the console, which passes the force check below as an operator does;
        // that branch replies through sender.
        Player senderplayer = (sender instanceof Player) ? ((Player) sender) : null;
        
        if (base.equalsIgnoreCase("narratemylife") || base.equalsIgnoreCase("narrate")) {
            if (args.length == 0) {
                if (isPlayer(sender)) {
                    Player player = ((Player) sender);
                    // A forced player cannot use the opt-in toggle, since enabled() would still be
                    // true. They may only clear the forced state, and only with the force
                    // permission.
                    if (forcedenabled(player)) {
                        if (NarrateMyLife.hasPerm(senderplayer, "force")) {
                            toggleForcedVoices(player);
                            return true;
                        }
                        player.sendMessage("Cannot banish the voices!");
                        return true;
                    }
                    toggleVoices(player);
                    return true;
                }
                return false;
            }
            try {
                base = command.getName();  //Retrieve command name
                arg1 = args[0].toLowerCase().trim(); //Retrieve player name
            } catch (Exception ex) {
                logger.info("[NarrateMyLife] Error in handling command args: " + ex);
                return true;
            }
            // The null test must come first, because hasPerm calls isOp() on its argument and a
            // console sender has no Player.
            if (senderplayer == null || NarrateMyLife.hasPerm(senderplayer, "force")) {
                // A null target covers both no matching online player and an exception during
                // lookup.
                Player target = makePlayer(arg1);
                if(target != null) {
                    // This is a toggle, so forcing the same player twice removes the forced state
                    // again.
                    toggleForcedVoices(target);
                    sender.sendMessage("Forced voices onto " + target.getName() + "!");
                    return true;
                } else {
                    sender.sendMessage(arg1 + " is not a player.");
                    return true;
                }
            } else {
                senderplayer.sendMessage("You do not have permission to do that. You may enable/disable NarrateMyLife for yourself by using /narrate");
            }
        }
        // Returning false tells Bukkit the command was not handled, and Bukkit then shows the
        // command's usage text.
        return false;
    }
    
    /**
     * This touches only the opt-in map. If the player is also forced, removing them here leaves
     * enabled() true.
     */
    public void toggleVoices(Player player) {

        if (enabled(player)) {
            NarrateMyLifeUsers.remove(player);
            player.sendMessage("I decided I'd had enough of the voices.");
            if (LogNarrateUsage) {
                logger.info("[NarrateMyLife] " + player.getName() + " disabled Narrate.");
            }
        } else {
            // The value is unused, so null is stored; only the key counts.
            NarrateMyLifeUsers.put(player, null);
            player.sendMessage("The voices will now speak to you.");
            if (LogNarrateUsage) {
                logger.info("[NarrateMyLife] " + player.getName() + " enabled Narrate.");
            }
        }
    }

    /**
     * This sends the same messages and log lines as the opt-in toggle, so players cannot tell
     * which map changed.
     */
    public void toggleForcedVoices(Player player) {

        if (forcedenabled(player)) {
            ForcedNarrateMyLifeUsers.remove(player);
            player.sendMessage("I decided I'd had enough of the voices.");
            if (LogNarrateUsage) {
                logger.info("[NarrateMyLife] " + player.getName() + " disabled Narrate.");
            }
        } else {
            ForcedNarrateMyLifeUsers.put(player, null);
            player.sendMessage("The voices will now speak to you.");
            if (LogNarrateUsage) {
                logger.info("[NarrateMyLife] " + player.getName() + " enabled Narrate.");
            }
        }
    }

    /**
     * Narration is on when the player is in either map.
     */
    protected boolean enabled(Player player) {
        return NarrateMyLifeUsers.containsKey(player) || ForcedNarrateMyLifeUsers.containsKey(player);
    }
    
    protected boolean forcedenabled(Player player) {
        return ForcedNarrateMyLifeUsers.containsKey(player);
    }

    /**
     * Sends an error to non-player senders as a side effect, so callers need not reply themselves.
     */
    protected boolean isPlayer(CommandSender sender) {
        if (sender instanceof Player) {
            return true;
        } else {
            sender.sendMessage("Error: You are not an online player");
            return false;
        }
    }

    /**
     * Any exception from the server lookup is swallowed and reported as null.
     */
    protected static Player makePlayer(String name) {
        try {
            return (Bukkit.getServer().getPlayer(name));
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Operators always pass. Others need the permission "narrate." + permission, for example
     * "narrate.force". That permission must be registered with the plugin manager, or the check
     * fails even for players holding the node.
     */
    public static boolean hasPerm(final Player player, final String permission) {
        if (player.isOp()) {
            return true; // Return "true" Always for OPs
        } else {
            final Permission perm = Bukkit.getServer().getPluginManager().getPermission("narrate." + permission);
            if (perm != null) {
                if (player.hasPermission(perm)) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }
    }
}
