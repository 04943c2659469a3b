/*
 * Moves chat into a private exchange for players who have an entry in the plugin's shared
 * SupportChat map, which maps a player name to a partner's name. The public message is cancelled,
 * and two templates from the config are filled in and sent, one back to the sender and one to the
 * partner.
 */
package de.Dorvotix.Support.Listeners;

import de.Dorvotix.Support.Main.Main;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class ChatListener implements Listener{
	
	private Main plugin;
	
	public ChatListener(Main plugin) {
		this.plugin = plugin;
	}
	
	@EventHandler
	public void onChat(AsyncPlayerChatEvent e) {
		
		Player p = e.getPlayer();
		
		if(plugin.SupportChat.containsKey(p.getName())) {
			
			// The map value is the partner's name, so the partner is looked up among online
			// players by that name.
			Player target = Bukkit.getPlayer(plugin.SupportChat.get(p.getName()));
			
			// Cancelling keeps the message out of public chat, so only the two partners see it.
			e.setCancelled(true);
			String ChatPlayer = plugin.getConfig().getString("Config.Chat.Player");
			// The sender's copy shows the partner's name in [Player], while the partner's copy
			// uses [Supporter] for the sender.
			ChatPlayer = ChatPlayer.replace("[Player]", target.getName());
			ChatPlayer = ChatPlayer.replace("[Nachricht]", e.getMessage());
			
			String ChatSupporter = plugin.getConfig().getString("Config.Chat.Supporter");
			ChatSupporter = ChatSupporter.replace("[Supporter]", p.getName());
			ChatSupporter = ChatSupporter.replace("[Nachricht]", e.getMessage());
			
			// Color codes written with '&' in the config templates are turned into real colors
			// before sending.
			p.sendMessage(ChatColor.translateAlternateColorCodes('&', ChatPlayer));
			target.sendMessage(ChatColor.translateAlternateColorCodes('&', ChatSupporter));
		}
		
	}

}
