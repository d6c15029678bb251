// Stand-in for the Bukkit server API, only what this plug-in calls (see README).
package org.bukkit.entity;

public interface LivingEntity extends Entity {
	void setCustomName(String name);
}
