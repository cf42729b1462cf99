/*
 * Narrates block placement and breaking to players who have narration on. Cancelled events are
 * ignored. For the rest, the block's material picks a plant or general template from the config.
 * The player name, block name, biome and coordinates are filled in, the message is sent to the
 * player, and the action is recorded as that player's last action.
 */
package kjhf.narratemylife;

import org.bukkit.block.Biome;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockListener;
import org.bukkit.event.block.BlockPlaceEvent;

public class NarrateMyLifeBlockListener extends BlockListener {
    
    /**
     * Static, so every listener instance shares the plugin that was passed to the most recent
     * constructor.
     */
    public static NarrateMyLife plugin;
    /**
     * A separate config object from the plugin's, used to read message templates and record last
     * actions.
     */
    NarrateMyLifeConfig config = new NarrateMyLifeConfig();

    public NarrateMyLifeBlockListener(final NarrateMyLife instance) {
        plugin = instance;
    }

    @Override
    public void onBlockPlace(BlockPlaceEvent event) {
        if (event.isCancelled()) {
            return;
        }
        Player player = event.getPlayer();
        if(plugin.enabled(player)) {
            String playername = player.getName();
            String message = "";
            Block block = event.getBlockPlaced();
            // Material names become readable text, for example RED_ROSE gives "red rose".
            String placedBlock = block.getType().toString().replace("_", " ").toLowerCase();
            Biome biome = block.getBiome();
            int xPos = block.getX();
            int yPos = block.getY();
            int zPos = block.getZ();
            // Plain substring tests, so "red rose" matches "rose" and "brown mushroom" matches
            // "mushroom".
            if(placedBlock.contains("flower") || placedBlock.contains("rose") || placedBlock.contains("sapling") || placedBlock.contains("mushroom")) {
                // The four placeholders are replaced in turn in the template returned for the
                // given key. Coordinates appear as, for example, "10, 64, -3".
                message = config.readList("BlockPlacePlant").replace("%player", playername).replace("%block", placedBlock).replace("%biome", biome.toString()).replace("%coordinates", xPos + ", " + yPos + ", " + zPos);
                player.sendMessage(message);
            } else {
                message = config.readList("BlockPlace").replace("%player", playername).replace("%block", placedBlock).replace("%biome", biome.toString()).replace("%coordinates", xPos + ", " + yPos + ", " + zPos);
                player.sendMessage(message);
            }
            // This is recorded only for narrated players, because it sits inside the enabled()
            // check.
            config.setLastAction(playername, "blockplace");
        }
    }

    @Override
    public void onBlockBreak(BlockBreakEvent event) {
        if(event.isCancelled()) {
            return;
        }
        Player player = event.getPlayer();
        if(plugin.enabled(player)) {
            String playername = player.getName();
            String message = "";
            Block block = event.getBlock();
            // Breaking uses getBlock(), which still holds the broken block's material at this
            // point, and the same formatting as placement.
            String brokenBlock = block.getType().toString().replace("_", " ").toLowerCase();
            Biome biome = block.getBiome();
            int xPos = block.getX();
            int yPos = block.getY();
            int zPos = block.getZ();
            if(brokenBlock.contains("flower") || brokenBlock.contains("rose") || brokenBlock.contains("sapling") || brokenBlock.contains("mushroom")) {
                message = config.readList("BlockBreakPlant").replace("%player", playername).replace("%block", brokenBlock).replace("%biome", biome.toString()).replace("%coordinates", xPos + ", " + yPos + ", " + zPos);
                player.sendMessage(message);
            } else {
                message = config.readList("BlockBreak").replace("%player", playername).replace("%block", brokenBlock).replace("%biome", biome.toString()).replace("%coordinates", xPos + ", " + yPos + ", " + zPos);
                player.sendMessage(message);
            }
             // The action is recorded after the message is sent, and only for narrated players.
             config.setLastAction(playername, "blockbreak");
        }
    }
}
