package org.bukkit.event.entity;

import org.bukkit.event.Listener;

/** Stand-in for the Bukkit API: entity events, each ignored unless overridden. */
public class EntityListener implements Listener {

    public void onEntityDamage(EntityDamageEvent event) {
    }

    public void onEntityDeath(EntityDeathEvent event) {
    }
}
