package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

/** Stand-in for the Bukkit API: a player fills a bucket from the block clicked. */
public class PlayerBucketFillEvent extends PlayerEvent {

    private final Block blockClicked;

    public PlayerBucketFillEvent(Player player, Block blockClicked) {
        super(Type.PLAYER_BUCKET_FILL, player);
        this.blockClicked = blockClicked;
    }

    public Block getBlockClicked() {
        return blockClicked;
    }
}
