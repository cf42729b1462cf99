package org.bukkit;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

/** Stand-in for the Bukkit API: what a plug-in asks of the server. */
public interface Server {

    PluginManager getPluginManager();

    /** The online player of that name, in any case, or null. */
    Player getPlayer(String name);
}
