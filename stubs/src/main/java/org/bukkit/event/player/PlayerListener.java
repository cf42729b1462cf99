/*
 * Empty handlers as in Bukkit, whose class also covers more events, such as chat.
 */
package org.bukkit.event.player;

import org.bukkit.event.Listener;

/** Stand-in for the Bukkit API: player events, each ignored unless overridden. */
public class PlayerListener implements Listener {

    public void onPlayerJoin(PlayerJoinEvent event) {
    }

    public void onPlayerPickupItem(PlayerPickupItemEvent event) {
    }

    public void onPlayerDropItem(PlayerDropItemEvent event) {
    }

    public void onPlayerBedEnter(PlayerBedEnterEvent event) {
    }

    public void onPlayerBedLeave(PlayerBedLeaveEvent event) {
    }

    public void onPlayerRespawn(PlayerRespawnEvent event) {
    }

    public void onPlayerEggThrow(PlayerEggThrowEvent event) {
    }

    public void onPlayerBucketFill(PlayerBucketFillEvent event) {
    }

    public void onPlayerBucketEmpty(PlayerBucketEmptyEvent event) {
    }

    public void onPlayerFish(PlayerFishEvent event) {
    }

    public void onPlayerToggleSneak(PlayerToggleSneakEvent event) {
    }
}
