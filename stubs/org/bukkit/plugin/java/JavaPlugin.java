// Stand-in for the Bukkit server API, only what this plug-in calls (see README).
package org.bukkit.plugin.java;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;
import org.yaml.snakeyaml.Yaml;

/** A plug-in described by the plugin.yml on its class path; its folder is plugins/NAME in the server's folder. */
public abstract class JavaPlugin implements Plugin {
	private final Map<?, ?> description = new Yaml().load(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
	private final File dataFolder = new File(Bukkit.getServer().getWorldContainer(), "plugins" + File.separator + getName());
	private final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();

	public void onEnable() {
	}

	public void onDisable() {
	}

	public String getName() {
		return description.get("name").toString();
	}

	public File getDataFolder() {
		return dataFolder;
	}

	public Logger getLogger() {
		return Logger.getLogger(getName());
	}

	public Server getServer() {
		return Bukkit.getServer();
	}

	/** The command of that name that plugin.yml declares, or null. */
	public PluginCommand getCommand(String name) {
		Map<?, ?> declared = (Map<?, ?>) description.get("commands");
		if (declared == null || !declared.containsKey(name)) {
			return null;
		}
		if (!commands.containsKey(name)) {
			commands.put(name, new PluginCommand());
		}
		return commands.get(name);
	}
}
