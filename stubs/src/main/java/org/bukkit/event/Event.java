package org.bukkit.event;

/**
 * Stand-in for the Bukkit API: an event, whose type decides which listener method receives it.
 * The cancelled flag sits here for all events; only the cancellable ones are asked for it.
 */
public abstract class Event {

    public enum Type {
        BLOCK_PLACE, BLOCK_BREAK,
        PLAYER_JOIN, PLAYER_PICKUP_ITEM, PLAYER_DROP_ITEM, PLAYER_BED_ENTER, PLAYER_BED_LEAVE,
        PLAYER_RESPAWN, PLAYER_EGG_THROW, PLAYER_BUCKET_FILL, PLAYER_BUCKET_EMPTY, PLAYER_FISH,
        PLAYER_TOGGLE_SNEAK,
        ENTITY_DAMAGE, ENTITY_DEATH
    }

    /**
     * Only Monitor is here; Bukkit also has Lowest to Highest.
     */
    public enum Priority {
        Monitor
    }

    private final Type type;
    private boolean cancelled;

    protected Event(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
