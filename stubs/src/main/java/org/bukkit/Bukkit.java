// Stand-in for the Bukkit server API: the static door to the one running stand-in Server.
package org.bukkit;

import java.util.Collection;
import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
    static Server server;

    private Bukkit() {
    }

    public static Server getServer() {
        return server;
    }

    public static List<World> getWorlds() {
        return server.worlds;
    }

    public static Collection<? extends Player> getOnlinePlayers() {
        return server.players.values();
    }

    public static int broadcastMessage(String message) {
        // Every online player gets it here, whatever its permissions, whereas Bukkit sends only to
        // holders of the user broadcast permission.
        getOnlinePlayers().forEach(player -> player.sendMessage(message));
        server.console.sendMessage(message);
        return getOnlinePlayers().size() + 1;
    }

    public static BukkitScheduler getScheduler() {
        return server;
    }

    public static boolean getOnlineMode() {
        return false;
    }

    public static String getVersion() {
        return "1.0-stand-in";
    }

    public static String getName() {
        return "Stand-in server";
    }
}
