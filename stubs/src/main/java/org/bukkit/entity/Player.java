package org.bukkit.entity;

import java.io.PrintStream;
import java.util.HashSet;
import java.util.Set;

import org.bukkit.command.CommandSender;
import org.bukkit.permissions.Permission;

/** Stand-in for the Bukkit API: an online player, whose chat is printed as "[Name] text". */
public class Player implements Entity, CommandSender {

    private final String name;
    private final PrintStream chat;
    private final Set<String> permissions = new HashSet<>();
    private boolean op;
    private boolean sneaking;

    public Player(String name, PrintStream chat) {
        this.name = name;
        this.chat = chat;
    }

    public String getName() {
        return name;
    }

    @Override
    public void sendMessage(String message) {
        chat.println("[" + name + "] " + message);
    }

    public boolean isOp() {
        return op;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    /**
     * Only names given to grant count; Bukkit also applies the permission's default, so ops hold
     * op-default permissions.
     */
    public boolean hasPermission(Permission permission) {
        return permissions.contains(permission.getName());
    }

    public void grant(String node) {
        permissions.add(node);
    }

    public boolean isSneaking() {
        return sneaking;
    }

    public void setSneaking(boolean sneaking) {
        this.sneaking = sneaking;
    }
}
