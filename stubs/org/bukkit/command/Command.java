// Stand-in for the Bukkit server API, only what this plug-in calls (see README).
package org.bukkit.command;

public abstract class Command {
}
