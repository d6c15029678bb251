// Stand-in for the Bukkit server API, only what this plug-in calls (see README).
package org.bukkit.command;

public interface CommandExecutor {
	boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
