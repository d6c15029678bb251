// Stand-in for the Bukkit server API, only what this plug-in calls (see README).
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/** A configuration read from and written to a YAML file, in block style. */
public class YamlConfiguration extends FileConfiguration {
	@Override
	public String saveToString() {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		return new Yaml(options).dump(toMap());
	}

	/** An empty configuration when the file is missing. */
	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		if (file.isFile()) {
			try {
				Object values = new Yaml().load(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
				if (values instanceof Map) {
					config.load((Map<?, ?>) values);
				}
			} catch (IOException e) {
				throw new IllegalArgumentException("Cannot load " + file, e);
			}
		}
		return config;
	}
}
