package org.bukkit.event.player;

import org.bukkit.entity.Player;

/** Stand-in for the Bukkit API: a thrown egg lands, hatching or not. */
public class PlayerEggThrowEvent extends PlayerEvent {

    private final boolean hatching;

    public PlayerEggThrowEvent(Player player, boolean hatching) {
        super(Type.PLAYER_EGG_THROW, player);
        this.hatching = hatching;
    }

    public boolean isHatching() {
        return hatching;
    }
}
