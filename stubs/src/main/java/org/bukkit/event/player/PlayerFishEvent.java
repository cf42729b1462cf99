package org.bukkit.event.player;

import org.bukkit.entity.Player;

/** Stand-in for the Bukkit API: a player fishes. */
public class PlayerFishEvent extends PlayerEvent {

    public PlayerFishEvent(Player player) {
        super(Type.PLAYER_FISH, player);
    }
}
