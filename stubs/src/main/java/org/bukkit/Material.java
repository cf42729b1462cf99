package org.bukkit;

/** Stand-in for the Bukkit API: the materials NarrateMyLife names, and a few ordinary ones. */
public enum Material {
    AIR, STONE, GRASS, DIRT, COBBLESTONE, WOOD, SAND, LOG, TORCH,
    SAPLING, YELLOW_FLOWER, RED_ROSE, BROWN_MUSHROOM, RED_MUSHROOM,
    WATER, STATIONARY_WATER, LAVA, STATIONARY_LAVA,
    BUCKET, WATER_BUCKET, LAVA_BUCKET, MILK_BUCKET,
    APPLE, ARROW, EGG, IRON_INGOT
}
