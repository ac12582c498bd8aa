// Stand-in for the Bukkit server API: a task that schedules itself.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {
    /**
     * Unlike Bukkit, scheduling one runnable twice is not refused.
     */
    public BukkitTask runTask(Plugin plugin) {
        return Bukkit.getScheduler().runTask(plugin, this);
    }

    public BukkitTask runTaskTimer(Plugin plugin, long delay, long period) {
        return Bukkit.getScheduler().runTaskTimer(plugin, this, delay, period);
    }

    public BukkitTask runTaskAsynchronously(Plugin plugin) {
        return Bukkit.getScheduler().runTaskAsynchronously(plugin, this);
    }
}
