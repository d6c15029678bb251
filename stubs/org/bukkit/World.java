// Stand-in for the Bukkit server API, only what this plug-in calls (see README).
package org.bukkit;

import java.util.List;

import org.bukkit.entity.Entity;

public interface World {
	List<Entity> getEntities();
}
