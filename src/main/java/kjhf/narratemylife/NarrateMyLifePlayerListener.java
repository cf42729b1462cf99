/*
 * Sends a player chat messages that narrate their own actions: joining, picking up and dropping
 * items, beds, respawns, eggs, buckets, fishing and sneaking. Most handlers first skip cancelled
 * events. A handler only narrates when plugin.enabled accepts the player. It then takes a message
 * template from config.readList by key and fills in %player, plus %item and %amount for items.
 * Each player's last action is kept in config under their name; several handlers write it, and the
 * bucket, fish and sneak handlers read it to hold back repeats, helped by two counters kept on the
 * listener itself.
 */
package kjhf.narratemylife;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.Material;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerBedEnterEvent;
import org.bukkit.event.player.PlayerBedLeaveEvent;
import org.bukkit.event.player.PlayerBucketEmptyEvent;
import org.bukkit.event.player.PlayerBucketFillEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerEggThrowEvent;
import org.bukkit.event.player.PlayerFishEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerListener;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.event.player.PlayerToggleSneakEvent;

public class NarrateMyLifePlayerListener extends PlayerListener {
    /**
     * Static, so each new listener replaces this reference for every instance; handlers reach
     * enabled and NarrateMyLifeUsers through it.
     */
    public static NarrateMyLife plugin;
    /**
     * Counts sneak starts that follow a recorded stand; it is a single value for all players, not
     * keyed by name like the last-action state.
     */
    private int sneakcounter = 0;
    /**
     * Counts milk fills made while the last action is BucketMilkEmpty; likewise a single value
     * shared by all players.
     */
    private int milkcounter = 0;
    /**
     * Source of the message templates through readList, and store of each player's last action by
     * name.
     */
    NarrateMyLifeConfig config = new NarrateMyLifeConfig();

    public NarrateMyLifePlayerListener(NarrateMyLife instance) {
        plugin = instance;
    }

    // Player Join Event
    public void onPlayerJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        // With AutoOn set, a joining player who is not yet enabled is added to NarrateMyLifeUsers
        // with a null value and told narration has begun; an already-enabled player gets no
        // message.
        if (NarrateMyLife.AutoOn) {
            if (!plugin.enabled(player)) {
                plugin.NarrateMyLifeUsers.put(player, null);
                player.sendMessage("The voices will now speak to you.");
            }
        }
    }

    // Item Pickup Event
    public void onPlayerPickupItem(PlayerPickupItemEvent event) {
        if (event.isCancelled())
            return;
        Player player = event.getPlayer();
        if (plugin.enabled(player)) {
            Item item = event.getItem();

            String playername = player.getName();
            String message = "";

            if (plugin.enabled(player)) {
                // Turns the stack's text into a readable name plus amount. For a string like
                // ItemStack{GOLD_INGOT x 5}, this lowercases it, drops the itemstack prefix and
                // the braces, and turns underscores into spaces, giving gold ingot x 5.
                String pickedupItem = item.getItemStack().toString().toLowerCase()
                        .replace("itemstack", "").replace("{", "").replace("}", "")
                        .replace("_", " ");
                // The first run of digits is taken as the amount; in gold ingot x 5 that is 5,
                // starting at index 13.
                Pattern p = Pattern.compile("[0-9]+");
                Matcher m = p.matcher(pickedupItem);

                if (!m.find()) {
                    NarrateMyLife.logger
                            .info("[NarrateMyLife] Could not parse item pickup event: "
                                    + "Cannot locate amount of item in "
                                    + pickedupItem + ".");
                    return;
                }

                String amountS = pickedupItem
                        .substring(m.start(), m.end());
                int amount = 0;
                // The match holds only digits, so parsing fails only when the run is too large for
                // an int; the event is then logged and not narrated.
                try {
                    amount = Integer.parseInt(amountS);
                } catch (Exception ex) {
                    NarrateMyLife.logger.info("An error occured with NarrateMyLife: "
                            + ex);
                    return;
                }

                // Strip the " x " separator that precedes the amount
                pickedupItem = pickedupItem.substring(0, m.start() - 3);

                // In the example, cutting at 13 minus 3 = 10 leaves gold ingot. An amount of 0
                // sends nothing. An amount of 1 uses a single-item template, taking the vowel
                // variant when the name starts with a, e, i, o or u. Larger amounts use the
                // multiple template, whose %amount gets the digits as they were matched.
                if (amount != 0) {
                    if (amount == 1) {
                        Pattern p1 = Pattern.compile("^(a|e|i|o|u)");
                        Matcher m1 = p1.matcher(pickedupItem);
                        if (m1.find()) {
                            message = config.readList("ItemPickupSingleVowel").replace("%player", playername).replace("%item", pickedupItem);
                            player.sendMessage(message);
                        } else {
                            message = config.readList("ItemPickupSingle").replace("%player", playername).replace("%item", pickedupItem);
                            player.sendMessage(message);
                        }
                    } else {
                        message = config.readList("ItemPickupMultiple").replace("%player", playername).replace("%item", pickedupItem).replace("%amount", amountS);
                        player.sendMessage(message);
                    }
                }
            }
        }
    }

    // Item Drop Event
    public void onPlayerDropItem(PlayerDropItemEvent event) {
        if (event.isCancelled())
            return;
        Player player = event.getPlayer();
        if (plugin.enabled(player)) {
            Item item = event.getItemDrop();

            String playername = player.getName();
            String message = "";

            if (plugin.enabled(player)) {
                // Parsed the same way as a pickup: the amount is the first digit run, and the name
                // is everything before the three-character separator.
                String droppedItem = item.getItemStack().toString().toLowerCase()
                        .replace("itemstack", "").replace("{", "").replace("}", "")
                        .replace("_", " ");
                Pattern p = Pattern.compile("[0-9]+");
                Matcher m = p.matcher(droppedItem);

                if (!m.find()) {
                    NarrateMyLife.logger
                            .info("[NarrateMyLife] Could not parse item drop event: "
                                    + "Cannot locate amount of item in "
                                    + droppedItem + ".");
                    return;
                }

                String amountS = droppedItem
                        .substring(m.start(), m.end());
                int amount = 0;
                try {
                    amount = Integer.parseInt(amountS);
                } catch (Exception ex) {
                    NarrateMyLife.logger.info("An error occured with NarrateMyLife: "
                            + ex);
                    return;
                }
                droppedItem = droppedItem.substring(0, m.start() - 3);

                // Same template choice as for pickups but with ItemDrop keys; for example one egg
                // starts with a vowel and so gets ItemDropSingleVowel.
                if (amount != 0) {
                    if (amount == 1) {
                        Pattern p1 = Pattern.compile("^(a|e|i|o|u)");
                        Matcher m1 = p1.matcher(droppedItem);
                        if (m1.find()) {
                            message = config.readList("ItemDropSingleVowel").replace("%player", playername).replace("%item", droppedItem);
                            player.sendMessage(message);
                        } else {
                            message = config.readList("ItemDropSingle").replace("%player", playername).replace("%item", droppedItem);
                            player.sendMessage(message);
                        }
                    } else {
                        message = config.readList("ItemDropMultiple").replace("%player", playername).replace("%item", droppedItem).replace("%amount", amountS);
                        player.sendMessage(message);
                    }
                }
            }
        }
    }

    // Player Bed Leave Event
    public void onPlayerBedLeave(PlayerBedLeaveEvent event) {
        // Unlike entering a bed, leaving one neither checks cancellation nor records a last
        // action.
        Player player = event.getPlayer();
        if (plugin.enabled(player)) {
            String playername = player.getName();
            player.sendMessage(config.readList("BedLeave").replace("%player", playername));
        }
    }

    // Player Bed Enter Event
    public void onPlayerBedEnter(PlayerBedEnterEvent event) {
        if (event.isCancelled())
            return;
        Player player = event.getPlayer();
        if (plugin.enabled(player)) {
            String playername = player.getName();
            // Recording Bed breaks a run of fishing or of stand records, so the next fish event or
            // sneak start is narrated again.
            config.setLastAction(playername, "Bed");
            player.sendMessage(config.readList("BedEnter").replace("%player", playername));
        }
    }

    // Player Respawn Event
    public void onPlayerRespawn(PlayerRespawnEvent event) {
        Player player = event.getPlayer();
        if (plugin.enabled(player)) {
            String playername = player.getName();
            // Recording Respawn likewise resets the fish and sneak repeat checks.
            config.setLastAction(playername, "Respawn");
            player.sendMessage(config.readList("Respawn").replace("%player", playername));
        }
    }

    // Player Egg Event
    public void onPlayerEggThrow(PlayerEggThrowEvent event) {
        Player player = event.getPlayer();
        if (plugin.enabled(player)) {
            String playername = player.getName();
            // The hatching flag picks between the two egg templates, and Egg is recorded only
            // after the message is sent.
            if (event.isHatching()) {
                player.sendMessage(config.readList("EggHatch").replace("%player", playername));
            } else {
                player.sendMessage(config.readList("EggNoHatch").replace("%player", playername));
            }
            config.setLastAction(playername, "Egg");
        }
    }

    // Player Bucket Fill Event
    public void onPlayerBucketFill(PlayerBucketFillEvent event) {
        if (event.isCancelled())
            return;
        Player player = event.getPlayer();
        if (plugin.enabled(player)) {
            String playername = player.getName();
            // The clicked block's type picks the template: water or stationary water, lava or
            // stationary lava, and any other block is treated as milk. Water and lava fills leave
            // the last action unchanged.
            if (event.getBlockClicked().getType().equals(Material.STATIONARY_WATER)
                    || event.getBlockClicked().getType().equals(Material.WATER)) {
                player.sendMessage(config.readList("BucketWaterFill").replace("%player", playername));
            } else if (event.getBlockClicked().getType()
                    .equals(Material.STATIONARY_LAVA)
                    || event.getBlockClicked().getType().equals(Material.LAVA)) {
                player.sendMessage(config.readList("BucketLavaFill").replace("%player", playername));
            } else {
                // A milk fill right after a recorded milk empty raises the counter, otherwise the
                // counter resets to 0. Only a count of 0 is narrated, so the fill that follows a
                // narrated empty reaches 1 and stays silent. Fills never write the last action, so
                // it stays BucketMilkEmpty through the cycle.
                if (config.getLastAction(playername).equals("BucketMilkEmpty")) {
                    milkcounter++;
                } else {
                    milkcounter = 0;
                }
                if (milkcounter == 0) {
                    player.sendMessage(config.readList("BucketMilkFill").replace("%player", playername));
                } else if (milkcounter >= 1) {
                    return;
                }
            }
        }
    }

    // Player Bucket Empty Event
    public void onPlayerBucketEmpty(PlayerBucketEmptyEvent event) {
        if (event.isCancelled())
            return;
        Player player = event.getPlayer();
        if (plugin.enabled(player)) {
            String playername = player.getName();
            // Water and lava empties narrate and record their own last action, which makes the
            // next milk fill reset milkcounter.
            if (event.getBucket().equals(Material.WATER_BUCKET)) {
                player.sendMessage(config.readList("BucketWaterEmpty").replace("%player", playername));
                config.setLastAction(playername, "BucketWaterEmpty");
            } else if (event.getBucket().equals(Material.LAVA_BUCKET)) {
                player.sendMessage(config.readList("BucketLavaEmpty").replace("%player", playername));
                config.setLastAction(playername, "BucketLavaEmpty");
            } else if (event.getBucket().equals(Material.MILK_BUCKET)) {
                // Over a repeated fill and empty cycle, an empty at count 0 is narrated. At 1 and
                // 2 the early return also skips recording, though the last action is already
                // BucketMilkEmpty. At 3 the fail template is sent. From 4 upward nothing is sent,
                // but the action is still recorded.
                if (milkcounter == 0) {
                    player.sendMessage(config.readList("BucketMilkEmpty").replace("%player", playername));
                } else if (1 <= milkcounter && milkcounter <= 2) {
                    return;
                }
                if (milkcounter == 3) {
                    player.sendMessage(config.readList("BucketMilkFail").replace("%player", playername));
                }
                config.setLastAction(playername, "BucketMilkEmpty");
            } else {
                // Any other bucket gets fixed text instead of a config template, and no last
                // action is recorded.
                player.sendMessage("I emptied my bucket.");
            }
        }
    }

    // Player Fish Event (repeated fish events are only narrated once)
    public void onPlayerFish(PlayerFishEvent event) {
        if (event.isCancelled())
            return;
        Player player = event.getPlayer();
        String playername = player.getName();
        if (plugin.enabled(player)) {
            // Any other recorded action in between, such as Bed, Egg or the stand written by the
            // sneak handler, lets the next fish event be narrated.
            if (!config.getLastAction(playername).equals("Fish")) {
                player.sendMessage(config.readList("Fish").replace("%player", playername));
                config.setLastAction(playername, "Fish");
            }
        }
    }

    // Player Toggle Sneak Event
    public void onPlayerToggleSneak(PlayerToggleSneakEvent event) {
        if (event.isCancelled())
            return;
        Player player = event.getPlayer();
        if (plugin.enabled(player)) {
            String playername = player.getName();
            // Narration happens only when isSneaking() reports false; the other branch just
            // records stand. A start that follows a recorded stand raises sneakcounter, and any
            // other last action resets it to 0.
            if (!player.isSneaking()) {
                if (config.getLastAction(playername).equals("stand")) {
                    sneakcounter++;
                } else {
                    sneakcounter = 0;
                }
            // The first start after another action sends Sneak at 0. The next three starts after a
            // stand (counts 1 to 3) are silent, and the fourth sends SneakRapid. Counts of 5 or
            // more send nothing until some other recorded action resets the counter.
            if (sneakcounter == 0) {
                player.sendMessage(config.readList("Sneak").replace("%player", playername));
            } else if (1 <= sneakcounter && sneakcounter <= 3) {
                return;
            }
            if (sneakcounter == 4) {
                player.sendMessage(config.readList("SneakRapid").replace("%player", playername));
            }
            }else {
                // Only this branch writes stand, which the next sneak start compares against.
                config.setLastAction(playername, "stand");
            }
        }
    }
}
