package org.bukkit.entity;

/** Stand-in for the Bukkit API: anything living or lying in the world. */
public interface Entity {
}
