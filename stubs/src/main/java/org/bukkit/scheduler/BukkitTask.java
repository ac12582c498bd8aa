// Stand-in for the Bukkit server API: a task that the scheduler holds.
package org.bukkit.scheduler;

/**
 * Unlike Bukkit's, this offers no task id and no cancel.
 */
public interface BukkitTask {
}
