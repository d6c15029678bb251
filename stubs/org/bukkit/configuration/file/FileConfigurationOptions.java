// Stand-in for the Bukkit server API, only what this plug-in calls (see README).
package org.bukkit.configuration.file;

public class FileConfigurationOptions {
	String header;
	boolean copyDefaults;

	/** Written as "# " lines at the top of the file. */
	public FileConfigurationOptions header(String header) {
		this.header = header;
		return this;
	}

	/** When true, saving copies each default whose key the configuration lacks. */
	public FileConfigurationOptions copyDefaults(boolean copyDefaults) {
		this.copyDefaults = copyDefaults;
		return this;
	}
}
