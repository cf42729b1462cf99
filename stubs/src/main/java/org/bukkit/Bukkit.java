package org.bukkit;

/** Stand-in for the Bukkit API: the static handle to the running server. */
public final class Bukkit {

    private static Server server;

    private Bukkit() {
    }

    public static Server getServer() {
        return server;
    }

    public static void setServer(Server server) {
        // This stub lets the server be replaced; Bukkit refuses a second one.
        Bukkit.server = server;
    }
}
