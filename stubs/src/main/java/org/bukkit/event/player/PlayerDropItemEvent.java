package org.bukkit.event.player;

import org.bukkit.entity.Item;
import org.bukkit.entity.Player;

/** Stand-in for the Bukkit API: a player drops an item. */
public class PlayerDropItemEvent extends PlayerEvent {

    private final Item item;

    public PlayerDropItemEvent(Player player, Item item) {
        super(Type.PLAYER_DROP_ITEM, player);
        this.item = item;
    }

    public Item getItemDrop() {
        return item;
    }
}
