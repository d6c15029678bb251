// Stand-in for the Bukkit server API, only what this plug-in calls (see README).
package org.bukkit.inventory;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
	private final Material type;
	private ItemMeta meta;

	public ItemStack(Material type) {
		this.type = type;
	}

	public Material getType() {
		return type;
	}

	public boolean hasItemMeta() {
		return meta != null;
	}

	/**
	 * Gives the stored meta itself, where Bukkit gives a copy; a blank one when unset.
	 */
	public ItemMeta getItemMeta() {
		return meta != null ? meta : new Meta();
	}

	public boolean setItemMeta(ItemMeta meta) {
		this.meta = meta;
		return true;
	}

	private static class Meta implements ItemMeta {
		String name;
		List<String> lore;

		public boolean hasDisplayName() {
			return name != null;
		}

		public String getDisplayName() {
			return name;
		}

		public void setDisplayName(String name) {
			this.name = name;
		}

		public void setLore(List<String> lore) {
			this.lore = lore;
		}
	}
}
