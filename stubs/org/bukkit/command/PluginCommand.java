package org.bukkit.command;

/** Stand-in of the Bukkit server API: a plug-in's command and the executor that runs it. */
public class PluginCommand extends Command {

	private CommandExecutor executor;

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	/**
	 * Null until set, unlike Bukkit's plug-in fallback.
	 */
	public CommandExecutor getExecutor() {
		return executor;
	}
}
