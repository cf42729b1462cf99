package org.bukkit.block;

/** Stand-in for the Bukkit API: a few biomes. */
public enum Biome {
    PLAINS, FOREST, DESERT, TAIGA, SWAMPLAND, TUNDRA
}
