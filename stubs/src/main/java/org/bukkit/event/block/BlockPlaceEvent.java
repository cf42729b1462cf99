package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;

/** Stand-in for the Bukkit API: a player is about to place a block. */
public class BlockPlaceEvent extends Event {

    private final Block block;
    private final Player player;

    public BlockPlaceEvent(Block block, Player player) {
        super(Type.BLOCK_PLACE);
        this.block = block;
        this.player = player;
    }

    public Block getBlockPlaced() {
        return block;
    }

    public Player getPlayer() {
        return player;
    }
}
