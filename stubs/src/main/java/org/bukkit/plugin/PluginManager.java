package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.event.Event;
import org.bukkit.event.Listener;
import org.bukkit.permissions.Permission;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for the Bukkit API: keeps the registered permissions and, for each event type, the
 * listeners registered for it, in the order they were registered.
 */
public class PluginManager {

    private final Map<Event.Type, List<Listener>> listeners = new EnumMap<>(Event.Type.class);
    private final Map<String, Permission> permissions = new HashMap<>();

    public void registerEvent(Event.Type type, Listener listener, Event.Priority priority, JavaPlugin plugin) {
        // Priority and plugin are ignored here, so listeners run in registration order; Bukkit
        // calls them by priority instead.
        listeners.computeIfAbsent(type, t -> new ArrayList<>()).add(listener);
    }

    public Permission getPermission(String name) {
        return permissions.get(name.toLowerCase());
    }

    public void addPermission(Permission permission) {
        permissions.put(permission.getName().toLowerCase(), permission);
    }

    /** Hands the event to the method that takes it, of every listener registered for its type. */
    public void callEvent(Event event) {
        for (Listener listener : listeners.getOrDefault(event.getType(), List.of())) {
            for (Method method : listener.getClass().getMethods()) {
                if (method.getParameterCount() == 1 && method.getParameterTypes()[0] == event.getClass()) {
                    try {
                        method.invoke(listener, event);
                    } catch (InvocationTargetException ex) {
                        throw new RuntimeException(ex.getCause());
                    } catch (IllegalAccessException ex) {
                        throw new IllegalStateException(ex);
                    }
                }
            }
        }
    }
}
