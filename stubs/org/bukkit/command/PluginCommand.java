// Stand-in for the Bukkit server API, only what this plug-in calls (see README).
package org.bukkit.command;

/** A command that plugin.yml declares; the host runs it through its executor. */
public final class PluginCommand extends Command {
	private CommandExecutor executor;

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	public CommandExecutor getExecutor() {
		return executor;
	}
}
