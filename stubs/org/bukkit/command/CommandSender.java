package org.bukkit.command;

/** Stand-in of the Bukkit server API: whoever runs a command. */
public interface CommandSender {

	void sendMessage(String message);
}
