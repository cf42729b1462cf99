package org.bukkit.event.player;

import org.bukkit.entity.Player;

/** Stand-in for the Bukkit API: a player gets into a bed. */
public class PlayerBedEnterEvent extends PlayerEvent {

    public PlayerBedEnterEvent(Player player) {
        super(Type.PLAYER_BED_ENTER, player);
    }
}
