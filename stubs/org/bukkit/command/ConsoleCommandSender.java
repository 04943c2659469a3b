package org.bukkit.command;

/** Stand-in of the Bukkit server API: the server console, which prints what it is sent. */
public class ConsoleCommandSender implements CommandSender {

	@Override
	public void sendMessage(String message) {
		System.out.println("[console] " + message);
	}
}
