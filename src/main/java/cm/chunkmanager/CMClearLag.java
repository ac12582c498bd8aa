/*
 * Removes dropped items and configured entity types from each world not listed as excluded, either
 * on a repeating countdown or on demand through the clearlag command. The constructor registers
 * itself as the command's executor, reads the interval and warning time, then starts a
 * once-per-second task that decrements a shared countdown, broadcasts warnings as it nears zero,
 * and clears when it reaches zero. Manual and automatic clears share one routine, which replies to
 * the sender when there is one and broadcasts otherwise.
 */
package cm.chunkmanager;

import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class CMClearLag implements CommandExecutor {
    private final JavaPlugin plugin;
    private int countdownSeconds;
    private int interval;
    private int warningTime;

    public CMClearLag(JavaPlugin plugin) {
        this.plugin = plugin;
        // Bukkit's getCommand returns null for a command the plugin doesn't declare, so
        // construction fails here instead of later.
        Objects.requireNonNull(plugin.getCommand("clearlag")).setExecutor(this);
        loadConfigValues();
        startAutoClearTask();
    }

    private void loadConfigValues() {
        this.interval = plugin.getConfig().getInt("clearlag.interval", 300);
        this.warningTime = plugin.getConfig().getInt("clearlag.warning-time", 10);
        // With the default 300, the count reaches zero on the 301st run, about five minutes after
        // the task starts.
        this.countdownSeconds = this.interval;
    }

    private void startAutoClearTask() {
        new BukkitRunnable() {
            @Override
            public void run() {
                if (countdownSeconds <= 0) {
                    // Reset first so the summary shows the time until the next clear
                    countdownSeconds = interval;
                    clearLag(null);
                } else if (countdownSeconds <= warningTime) {
                    Bukkit.broadcastMessage(ChatColor.DARK_AQUA + "Clearing dropped items in " + ChatColor.GOLD + countdownSeconds + ChatColor.DARK_AQUA + " seconds.");
                }
                // This runs after a reset too, so the tick after a clear starts from interval
                // minus one.
                countdownSeconds--;
            }
        }.runTaskTimer(plugin, 20, 20); // Runs once per second
    }

    private void clearLag(CommandSender sender) {
        int removedEntities = 0;
        Set<EntityType> entitiesToClear = getEntitiesToClear();
        Set<String> excludedWorlds = new HashSet<>(plugin.getConfig().getStringList("clearlag.excluded-worlds"));

        for (World world : Bukkit.getWorlds()) {
            if (excludedWorlds.contains(world.getName())) {
                continue;
            }
            for (Entity entity : world.getEntities()) {
                // Items are removed whatever the config lists, so an empty or fully invalid list
                // still clears dropped items.
                if (entitiesToClear.contains(entity.getType()) || entity instanceof Item) {
                    entity.remove();
                    removedEntities++;
                }
            }
        }

        // For a manual clear this shows the automatic countdown's current value; for example, 125
        // becomes "2 minutes and 5 seconds".
        String nextClearIn = formatSeconds(countdownSeconds);
        String message = ChatColor.DARK_AQUA + "----- " + ChatColor.GOLD + "Clear Lag" + ChatColor.DARK_AQUA + " -----\n" +
                ChatColor.GRAY + "Entities removed: " + ChatColor.AQUA + removedEntities + "\n" +
                ChatColor.GRAY + "Next automatic clear in: " + ChatColor.AQUA + nextClearIn + "\n" +
                ChatColor.DARK_AQUA + "---------------------------------";
        if (sender != null) {
            sender.sendMessage(message);
        } else {
            Bukkit.broadcastMessage(message);
        }
        plugin.getLogger().info("Cleared " + removedEntities + " entities to reduce lag.");
    }

    private String formatSeconds(int seconds) {
        int minutes = seconds / 60;
        int remainingSeconds = seconds % 60;
        return minutes + " minutes and " + remainingSeconds + " seconds";
    }

    private Set<EntityType> getEntitiesToClear() {
        Set<EntityType> entitiesToClear = new HashSet<>();
        for (String entityName : plugin.getConfig().getStringList("clearlag.entities-to-clear")) {
            try {
                // valueOf needs the exact enum constant name, so a lowercase entry fails, is
                // logged, and is skipped.
                entitiesToClear.add(EntityType.valueOf(entityName));
            } catch (IllegalArgumentException e) {
                plugin.getLogger().warning("Invalid entity type in config: " + entityName);
            }
        }
        return entitiesToClear;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (sender.hasPermission("chunkmanager.admin")) {
            clearLag(sender);
        } else {
            sender.sendMessage(ChatColor.RED + "You do not have permission to use this command.");
        }
        // Returning true even when permission is denied stops Bukkit from printing the command's
        // usage text.
        return true;
    }
}
