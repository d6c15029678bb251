// Stand-in for the Bukkit server API, only what this plug-in calls (see README).
package org.bukkit.inventory.meta;

import java.util.List;

public interface ItemMeta {
	boolean hasDisplayName();

	String getDisplayName();

	void setDisplayName(String name);

	void setLore(List<String> lore);
}
