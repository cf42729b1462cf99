package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Event;

/** Stand-in for the Bukkit API: an entity is hurt. */
public class EntityDamageEvent extends Event {

    public enum DamageCause {
        CONTACT, ENTITY_ATTACK, SUFFOCATION, FALL, FIRE, FIRE_TICK, LAVA, DROWNING,
        BLOCK_EXPLOSION, ENTITY_EXPLOSION, VOID, CUSTOM
    }

    private final Entity entity;
    private final DamageCause cause;

    /**
     * Takes no damage amount, unlike Bukkit's event, which also carries one.
     */
    public EntityDamageEvent(Entity entity, DamageCause cause) {
        super(Type.ENTITY_DAMAGE);
        this.entity = entity;
        this.cause = cause;
    }

    public Entity getEntity() {
        return entity;
    }

    public DamageCause getCause() {
        return cause;
    }
}
