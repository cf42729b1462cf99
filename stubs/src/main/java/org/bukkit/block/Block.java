/*
 * Unlike Bukkit's Block interface, a class built directly from fixed values.
 */
package org.bukkit.block;

import org.bukkit.Material;

/** Stand-in for the Bukkit API: a block of the world. */
public class Block {

    private final Material type;
    private final Biome biome;
    private final int x;
    private final int y;
    private final int z;

    public Block(Material type, Biome biome, int x, int y, int z) {
        this.type = type;
        this.biome = biome;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Material getType() {
        return type;
    }

    public Biome getBiome() {
        return biome;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }
}
