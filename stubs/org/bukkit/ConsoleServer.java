package org.bukkit;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Arrays;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in of a Bukkit server: loads the plug-in that plugin.yml names, then turns each line of
 * standard input into a join ("join NAME PERMISSION..."), a quit ("quit NAME"), a command
 * ("NAME /support ARGS", "console /support ARGS") or chat ("NAME text").
 */
public class ConsoleServer {

	public static void main(String[] args) throws Exception {
		System.setOut(new PrintStream(System.out, true, UTF_8));
		Bukkit.players.clear();
		Bukkit.pluginManager = new PluginManager();
		String main = new PluginDescriptionFile(ConsoleServer.class.getClassLoader().getResourceAsStream("plugin.yml")).getMain();
		JavaPlugin plugin = (JavaPlugin) Class.forName(main).getDeclaredConstructor().newInstance();
		plugin.onEnable();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, UTF_8));
		for (String line; (line = in.readLine()) != null;) {
			String[] words = line.trim().split(" +", 2);
			if (words.length < 2) {
				continue;
			}
			if (words[0].equals("join")) {
				String[] join = words[1].split(" +");
				Player player = new Player(join[0], Arrays.asList(join).subList(1, join.length));
				Bukkit.players.put(player.getName().toLowerCase(), player);
				Bukkit.pluginManager.callEvent(new PlayerJoinEvent(player));
				continue;
			}
			Player player = Bukkit.getPlayer(words[words[0].equals("quit") ? 1 : 0]);
			CommandSender sender = words[0].equals("console") ? new ConsoleCommandSender() : player;
			if (sender == null) {
				System.out.println("[console] " + line + ": kein Spieler dieses Namens ist online");
			} else if (words[0].equals("quit")) {
				Bukkit.pluginManager.callEvent(new PlayerQuitEvent(player));
				Bukkit.players.remove(player.getName().toLowerCase());
			} else if (words[1].startsWith("/")) {
				String[] command = words[1].substring(1).split(" +");
				PluginCommand executor = plugin.getCommand(command[0]);
				if (executor == null) {
					sender.sendMessage("Unbekannter Befehl.");
				} else {
					// The boolean result is ignored here; Bukkit sends the command's plugin.yml
					// usage text when onCommand returns false.
					executor.getExecutor().onCommand(sender, executor, command[0], Arrays.copyOfRange(command, 1, command.length));
				}
			} else if (player != null) {
				AsyncPlayerChatEvent chat = new AsyncPlayerChatEvent(player, words[1]);
				// Fired synchronously on the reading thread here, whereas Bukkit fires this event
				// off the main server thread.
				Bukkit.pluginManager.callEvent(chat);
				if (!chat.isCancelled()) {
					Bukkit.players.values().forEach(p -> p.sendMessage("<" + player.getName() + "> " + chat.getMessage()));
				}
			}
		}
		plugin.onDisable();
	}
}
