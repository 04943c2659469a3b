package org.bukkit.entity;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.util.UUID;

/** Stand-in of the Bukkit server API: a player known by name, with the offline-mode UUID of that name. */
public class OfflinePlayer {

	private final String name;

	public OfflinePlayer(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public UUID getUniqueId() {
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(UTF_8));
	}
}
