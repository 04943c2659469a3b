package org.bukkit.command;

/** Stand-in of the Bukkit server API: a command declared in plugin.yml. */
public class Command {
}
