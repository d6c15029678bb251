// Stand-in for the Bukkit server API, only what this plug-in calls (see README).
package org.bukkit.entity;

import java.util.UUID;

public interface Entity {
	UUID getUniqueId();

	EntityType getType();
}
