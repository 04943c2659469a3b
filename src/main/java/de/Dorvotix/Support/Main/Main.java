/*
 * Plug-in entry point: on enable it writes the bundled config if none exists, opens the MySQL
 * connection from the MySQL.* settings, and passes this instance to the support command and both
 * listeners; on disable it closes the connection. The three public collections hold the in-memory
 * support state.
 */
package de.Dorvotix.Support.Main;

import de.Dorvotix.Support.Command.Support_COMMAND;
import de.Dorvotix.Support.Listeners.ChatListener;
import de.Dorvotix.Support.Listeners.JoinLeaveListener;
import de.Dorvotix.Support.MySQL.MySQL;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

	// Namen der Spieler, die auf Support warten
	public List<String> benoetigthilfe = new ArrayList<>();
	// Namen der Teammitglieder, die online sind
	public List<String> onlineSupporter = new ArrayList<>();
	// Offene Support-Chats: Name -> Name des Partners, in beide Richtungen
	public HashMap<String, String> SupportChat = new HashMap<>();

	@Override
	public void onEnable() {
		// Runs first so that getConfig below finds a config file to read.
		saveDefaultConfig();
		MySQL.connect(getConfig().getString("MySQL.Host"), getConfig().getString("MySQL.Port"), getConfig().getString("MySQL.Datenbank"), getConfig().getString("MySQL.Benutzer"), getConfig().getString("MySQL.Passwort"));
		getCommand("support").setExecutor(new Support_COMMAND(this));
		Bukkit.getPluginManager().registerEvents(new ChatListener(this), this);
		Bukkit.getPluginManager().registerEvents(new JoinLeaveListener(this), this);
	}

	@Override
	public void onDisable() {
		MySQL.disconnect();
	}
}
