/*
 * Builds chat text that shows a tooltip on hover and runs a command on click, and sends such
 * components through the player's Spigot chat API.
 */
package de.Dorvotix.Support.KlickAPI;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.entity.Player;

public class KlickAPI {

	/** Ein Text, der beim Drüberfahren hoverText zeigt und beim Klicken command ausführt. */
	public static TextComponent getAusführText(String text, String hoverText, String command) {
		TextComponent klickText = new TextComponent(text);
		klickText.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(hoverText).create()));
		// RUN_COMMAND has the client send command on click; the tests expect values such as
		// "/support accept Max".
		klickText.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, command));
		return klickText;
	}

	public static void sendMessage(Player player, TextComponent klickText) {
		player.spigot().sendMessage(klickText);
	}
}
