package org.bukkit.event.player;

import org.bukkit.entity.Item;
import org.bukkit.entity.Player;

/** Stand-in for the Bukkit API: a player picks up an item. */
public class PlayerPickupItemEvent extends PlayerEvent {

    private final Item item;

    public PlayerPickupItemEvent(Player player, Item item) {
        super(Type.PLAYER_PICKUP_ITEM, player);
        this.item = item;
    }

    public Item getItem() {
        return item;
    }
}
