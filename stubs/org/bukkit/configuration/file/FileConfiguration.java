package org.bukkit.configuration.file;

import java.util.Map;

/** Stand-in of the Bukkit server API: a plug-in's config.yml, read by dotted path. */
public class FileConfiguration {

	private final Map<?, ?> root;

	public FileConfiguration(Map<?, ?> root) {
		this.root = root;
	}

	public String getString(String path) {
		Object value = root;
		for (String key : path.split("\\.")) {
			value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
		}
		return value == null ? null : value.toString();
	}
}
