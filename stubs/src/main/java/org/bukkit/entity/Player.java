// Stand-in for the Bukkit server API: an online player, who holds no permission.
package org.bukkit.entity;

import java.io.PrintStream;
import java.util.ArrayList;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;

public class Player extends Entity implements CommandSender {
    private final String name;
    private final PrintStream console;

    /**
     * Players stand in the server's list of online players, not in a world's list of entities. A
     * player's messages print on the server's console behind the player's name.
     */
    public Player(String name, Location location, PrintStream console) {
        super(EntityType.PLAYER, location, new ArrayList<>());
        this.name = name;
        this.console = console;
    }

    @Override
    public boolean hasPermission(String permission) {
        // Always false; Bukkit grants ops and permission defaults.
        return false;
    }

    @Override
    public void sendMessage(String message) {
        console.println(name + ": " + message);
    }
}
