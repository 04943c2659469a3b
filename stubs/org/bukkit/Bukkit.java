package org.bukkit;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.entity.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

/** Stand-in of the Bukkit server API: the online players and the plug-in manager of the console server. */
public final class Bukkit {

	static final Map<String, Player> players = new LinkedHashMap<>();
	static PluginManager pluginManager;

	/**
	 * Exact names only; Bukkit also matches prefixes.
	 */
	public static Player getPlayer(String name) {
		return players.get(name.toLowerCase());
	}

	public static OfflinePlayer getOfflinePlayer(String name) {
		return new OfflinePlayer(name);
	}

	public static PluginManager getPluginManager() {
		return pluginManager;
	}
}
