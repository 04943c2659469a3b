/*
 * Keeps the plugin's shared support collections in step with players joining and leaving. On quit,
 * the player's name is dropped from the benoetigthilfe list and from SupportChat as key or value,
 * and each hit also calls MySQLStatments.removeSupport with the player's UUID. Players with the
 * support.team permission are added to onlineSupporter on join and removed on quit.
 */
package de.Dorvotix.Support.Listeners;

import de.Dorvotix.Support.Main.Main;
import de.Dorvotix.Support.MySQL.MySQLStatments;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class JoinLeaveListener implements Listener {

	private Main plugin;

	public JoinLeaveListener(Main plugin) {
		this.plugin = plugin;
	}

	@EventHandler
	public void onQuit(PlayerQuitEvent e) {

		Player p = e.getPlayer();

		// The three checks are independent, so a player found in more than one place triggers
		// removeSupport once for each hit.
		if (plugin.benoetigthilfe.contains(p.getName())) {
			plugin.benoetigthilfe.remove(p.getName());
			MySQLStatments.removeSupport(p.getUniqueId().toString());
		}
		
		if(plugin.SupportChat.containsKey(p.getName())) {
			plugin.SupportChat.remove(p.getName());
			MySQLStatments.removeSupport(p.getUniqueId().toString());
		}
		
		// Collection.remove on the values view removes a single entry holding this name, not every
		// entry.
		if(plugin.SupportChat.containsValue(p.getName())) {
			// the quitting player is the chat partner, so drop the entry by its value
			plugin.SupportChat.values().remove(p.getName());
			MySQLStatments.removeSupport(p.getUniqueId().toString());
		}
		
		if(p.hasPermission("support.team")) {
			if (plugin.onlineSupporter.contains(p.getName())) {
				plugin.onlineSupporter.remove(p.getName());
			}
		}

	}

	@EventHandler
	public void onJoin(PlayerJoinEvent e) {

		Player p = e.getPlayer();
		
		if(p.hasPermission("support.team")) {
			// The contains check keeps each supporter name in the list only once.
			if(!plugin.onlineSupporter.contains(p.getName())) {
				plugin.onlineSupporter.add(p.getName());
			}
		}
		
	}

}
