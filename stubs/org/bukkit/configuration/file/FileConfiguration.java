// Stand-in for the Bukkit server API, only what this plug-in calls (see README).
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.MemorySection;

public abstract class FileConfiguration extends MemorySection {
	private final Map<String, Object> defaults = new LinkedHashMap<String, Object>();
	private final FileConfigurationOptions options = new FileConfigurationOptions();

	public FileConfigurationOptions options() {
		return options;
	}

	/**
	 * Defaults count only when save runs with copyDefaults on; unlike Bukkit, reading a missing
	 * key never falls back to them.
	 */
	public void addDefault(String path, Object value) {
		defaults.put(path, value);
	}

	public abstract String saveToString();

	/** Writes the header and the values, making the parent folders. */
	public void save(File file) throws IOException {
		if (options.copyDefaults) {
			for (Map.Entry<String, Object> e : defaults.entrySet()) {
				if (get(e.getKey()) == null) {
					set(e.getKey(), e.getValue());
				}
			}
		}
		StringBuilder text = new StringBuilder();
		if (options.header != null) {
			for (String line : options.header.split("\n")) {
				text.append("# ").append(line).append('\n');
			}
		}
		file.getAbsoluteFile().getParentFile().mkdirs();
		Files.write(file.toPath(), (text + saveToString()).getBytes(StandardCharsets.UTF_8));
	}
}
