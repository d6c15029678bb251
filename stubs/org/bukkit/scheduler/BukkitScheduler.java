// Stand-in for the Bukkit server API, only what this plug-in calls (see README).
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public interface BukkitScheduler {
	/** Runs task on the server's ticks, first after delay ticks, then every period ticks; returns its id. */
	int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period);

	/** Stops the task with that id from running again. */
	void cancelTask(int taskId);
}
