package org.bukkit.event.block;

import org.bukkit.event.Listener;

/** Stand-in for the Bukkit API: block events, each ignored unless overridden. */
public class BlockListener implements Listener {

    public void onBlockPlace(BlockPlaceEvent event) {
    }

    public void onBlockBreak(BlockBreakEvent event) {
    }
}
