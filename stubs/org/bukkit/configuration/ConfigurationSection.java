// Stand-in for the Bukkit server API, only what this plug-in calls (see README).
package org.bukkit.configuration;

import java.util.List;
import java.util.Set;

/** Values under dotted paths; a missing value reads as null, 0, false or an empty list. */
public interface ConfigurationSection {
	Set<String> getKeys(boolean deep);

	ConfigurationSection getConfigurationSection(String path);

	int getInt(String path);

	String getString(String path);

	boolean getBoolean(String path);

	List<String> getStringList(String path);
}
