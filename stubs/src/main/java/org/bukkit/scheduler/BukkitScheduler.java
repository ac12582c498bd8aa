// Stand-in for the Bukkit server API: runs tasks on the server's ticks, 20 a second, or on another thread.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public interface BukkitScheduler {
    /** Runs the task on the next tick. */
    BukkitTask runTask(Plugin plugin, Runnable task);

    /** Runs the task after delay ticks, then every period ticks. */
    BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period);

    BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task);
}
