package org.bukkit.event.player;

import org.bukkit.entity.Player;

/** Stand-in for the Bukkit API: a player starts or stops sneaking, sent before the player's state changes. */
public class PlayerToggleSneakEvent extends PlayerEvent {

    public PlayerToggleSneakEvent(Player player) {
        super(Type.PLAYER_TOGGLE_SNEAK, player);
    }
}
