// Stand-in for the Bukkit server API, only what this plug-in calls (see README).
package org.bukkit;

import java.io.File;
import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {
	PluginManager getPluginManager();

	BukkitScheduler getScheduler();

	List<World> getWorlds();

	Player getPlayer(String name);

	File getWorldContainer();
}
