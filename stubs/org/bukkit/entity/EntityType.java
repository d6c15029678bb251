// Stand-in for the Bukkit server API, only what this plug-in calls (see README).
package org.bukkit.entity;

public enum EntityType {
	PLAYER, ZOMBIE, SKELETON, CREEPER, SPIDER, COW, PIG, SHEEP, CHICKEN, VILLAGER, DROPPED_ITEM;
}
