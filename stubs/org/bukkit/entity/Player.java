// Stand-in for the Bukkit server API, only what this plug-in calls (see README).
package org.bukkit.entity;

import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public interface Player extends LivingEntity, CommandSender {
	PlayerInventory getInventory();

	/** The item in the held slot, or null. */
	ItemStack getItemInHand();
}
