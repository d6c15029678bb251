// Stand-in for the Bukkit server API, only what this plug-in calls (see README).
package org.bukkit.inventory;

import java.util.HashMap;

public interface PlayerInventory {
	/** Puts each item in the first empty slot; returns those that found none, by their index. */
	HashMap<Integer, ItemStack> addItem(ItemStack... items);
}
