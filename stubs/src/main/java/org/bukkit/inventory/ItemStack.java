package org.bukkit.inventory;

import org.bukkit.Material;

/** Stand-in for the Bukkit API: an amount of one material. */
public class ItemStack {

    private final Material type;
    private final int amount;

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    /** The text NarrateMyLife parses, for example "ItemStack{STONE x 12}". */
    @Override
    public String toString() {
        return "ItemStack{" + type + " x " + amount + "}";
    }
}
