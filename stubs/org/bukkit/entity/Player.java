package org.bukkit.entity;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.chat.ComponentSerializer;

import org.bukkit.command.CommandSender;

/** Stand-in of the Bukkit server API: an online player, whose messages are printed as "[NAME] message". */
public class Player extends OfflinePlayer implements CommandSender {

	private final Set<String> permissions = new HashSet<>();

	public Player(String name, Collection<String> permissions) {
		super(name);
		permissions.forEach(permission -> this.permissions.add(permission.toLowerCase()));
	}

	public boolean hasPermission(String permission) {
		// Only listed names; Bukkit also applies plugin.yml defaults.
		return permissions.contains(permission.toLowerCase());
	}

	@Override
	public void sendMessage(String message) {
		System.out.println("[" + getName() + "] " + message);
	}

	public Spigot spigot() {
		return new Spigot();
	}

	/** Sends chat components, printed as their JSON. */
	public class Spigot {

		public void sendMessage(BaseComponent... components) {
			Player.this.sendMessage(ComponentSerializer.toString(components));
		}
	}
}
