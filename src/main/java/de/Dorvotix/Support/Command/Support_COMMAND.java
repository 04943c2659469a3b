/*
 * Handles the /support command: a player without the team permission opens a help request, and
 * team members list, accept, deny or close requests and manage support bans. Open requests are
 * held twice, by name in the plugin's benoetigthilfe collection and by UUID through
 * MySQLStatments, and accept and deny clear both. An accepted request is stored in the plugin's
 * SupportChat map under both names, each pointing at the other, and close removes that pair. Bans
 * are read and written only through MySQLStatments, keyed by UUID, with names of possibly offline
 * players turned into UUIDs by getUUID. Player-facing texts mostly come from the plugin config
 * with & colour codes translated.
 */
package de.Dorvotix.Support.Command;

import de.Dorvotix.Support.KlickAPI.KlickAPI;
import de.Dorvotix.Support.Main.Main;
import de.Dorvotix.Support.MySQL.MySQLStatments;

import java.util.List;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Bukkit calls onCommand with the split arguments, and every path returns true, so Bukkit never
 * prints the command's own usage text.
 */
public class Support_COMMAND implements CommandExecutor {

	/**
	 * Gives access to the config and to the request list, chat pairing map and online supporter
	 * names that this command reads and changes.
	 */
	private Main plugin;

		public Support_COMMAND(Main plugin) {
			this.plugin = plugin;
		}

/**
 * Dispatch goes by argument count first: none opens a request or shows usage, exactly one picks
 * list, reload, banlist or info, three or more are tried as ban, and two or more as unban, then
 * accept, close or deny.
 */
@Override
public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

	//////Konsole darf keinen Support anfordern /////////
	
	if(!(sender instanceof Player)){
		// Non-player senders such as the console stop here, because every later branch needs a
		// Player for its name, UUID and permission checks.
		sender.sendMessage("Du darfst kein Support anfordern!");
		return true;
		
			}
	
	// Only players get past the check above.
	Player p = (Player) sender;
	
	/////// Wenn keine Argumente //////////
	
	if(args.length == 0){
		// Team members cannot open a request, so for them a bare /support only prints the usage
		// line.
		if(p.hasPermission("support.team")){
			p.sendMessage("§cVerwendung: §b/support [List] <Accept,Close,Deny> <Spieler>");
		}else{
			
			////Spieler hat Support Ban///////
			
			if(MySQLStatments.isSupportBanned(p.getUniqueId().toString())){
				p.sendMessage("§cDu bist vom Support Gebannt!");
				return true;
			}
			
			
			///Spieler hat noch keinen Support angefordert///////
			
			if(!plugin.benoetigthilfe.contains(p.getName())){
				plugin.benoetigthilfe.add(p.getName());
				String Prefix = plugin.getConfig().getString("Config.message.Prefix");
				String Angefordert = plugin.getConfig().getString("Config.message.SupportAngefordert");
				
				// The database row is keyed by UUID while the in-memory list holds the name;
				// accept and deny later remove both.
				MySQLStatments.setSupport(p.getUniqueId().toString(), p.getName());
				
				p.sendMessage(ChatColor.translateAlternateColorCodes('&', Prefix) + " "+ ChatColor.translateAlternateColorCodes('&', Angefordert));
				
							
					
				
					// Each stored supporter name is resolved to an online Player before the notice
					// is sent.
					for (String suppString : plugin.onlineSupporter) {
						
						Player supporter = Bukkit.getPlayer(suppString);
						
						if (supporter == null) {
							return true;
						}
				
				
				   String BenoetigtSupportKlick = plugin.getConfig().getString("Config.message.BenoetigtSupportKlickNachricht");		
					// Both templates have [Player] replaced by the requester, e.g. "&e[Player]
					// needs help" for Steve becomes "&eSteve needs help" before colour
					// translation.
					BenoetigtSupportKlick = BenoetigtSupportKlick.replace("[Player]", p.getName());
					
					String BenoetigtSupport = plugin.getConfig().getString("Config.message.BenoetigtSupport");
					BenoetigtSupport = BenoetigtSupport.replace("[Player]", p.getName());
					
				////////Nachricht senden///////
				
				KlickAPI.sendMessage(supporter, KlickAPI.getAusführText(ChatColor.translateAlternateColorCodes('&', BenoetigtSupport), ChatColor.translateAlternateColorCodes('&', BenoetigtSupportKlick), "/support accept " + p.getName()));
					}
				return true;
				}
			/////////// wenn schon support angefordert ///////////
			String Prefix = plugin.getConfig().getString("Config.message.Prefix");
			String HatSchonSupportAngefordert = plugin.getConfig().getString("Config.message.HatSchonSupportAngefordert");
			
			p.sendMessage(ChatColor.translateAlternateColorCodes('&', Prefix) + " "+ ChatColor.translateAlternateColorCodes('&', HatSchonSupportAngefordert));	
		}
		return true;
	}
	
	///////// if args == 1 //////////////
	
	if(args.length == 1){
		if(args[0].equalsIgnoreCase("list")){
			// The list comes from getSupportList in the database, so it reflects setSupport and
			// removeSupport calls rather than the in-memory request list.
			if(p.hasPermission("Support.team")){
				List<String> list = MySQLStatments.getSupportList();
				// An empty result prints a notice instead of a header with no entries.
				if(list.size() == 0){
					sender.sendMessage("§cIm Moment benötigt kein Spieler Support.");
					return true;
				}
				sender.sendMessage("§a[]============ §6Support-List §a============[]");
			for (String SupportSpieler : MySQLStatments.getSupportList()) {
				sender.sendMessage("§7- §e" +SupportSpieler);
					}
				}else{
					String KeineRechte = plugin.getConfig().getString("Config.message.KeineRechte");
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', KeineRechte));
				}
			return true;
		}
		
		////// reload //////////
		
		if(args[0].equalsIgnoreCase("reload")){
			if(p.hasPermission("support.team.reload")){
				// Rereads the config file, so later getConfig lookups in any branch see the new
				// message texts.
				plugin.reloadConfig();
				plugin.getConfig().getString("Config.message.Prefix");
				p.sendMessage("§6[Support-System] §cDie Config wurde neu Geladen!");
			}else{
				String KeineRechte = plugin.getConfig().getString("Config.message.KeineRechte");
				p.sendMessage(ChatColor.translateAlternateColorCodes('&', KeineRechte));
			}
			return true;
		}
		
		/////// Banlist /////////
		
		if(args[0].equalsIgnoreCase("banlist")){
			// Viewing bans needs the same support.team.ban permission as banning and unbanning.
			if(!p.hasPermission("support.team.ban")){
				String KeineRechte = plugin.getConfig().getString("Config.message.KeineRechte");
				p.sendMessage(ChatColor.translateAlternateColorCodes('&', KeineRechte));
				
				return true;
			}
			List<String> SupportBanned = MySQLStatments.getSupportBannedSpieler();
			if(SupportBanned.size() == 0){
			sender.sendMessage("§cIm Moment ist kein Spieler vom Support gebannt.");
				return true;	
			}
			p.sendMessage("§a[]============ §6Support-Bann-List §a============[]");
			for (String SupportBannedSpieler : MySQLStatments.getSupportBannedSpieler()) {
				// Each banned name is turned back into a UUID with getUUID for the banner and
				// reason lookups, giving lines like " Steve von Alex (Grund: spam )".
				sender.sendMessage(" §b" +SupportBannedSpieler + " §avon §c" +MySQLStatments.gebanntvon(getUUID(SupportBannedSpieler)) + " §7(§aGrund: §r"+MySQLStatments.getReason(getUUID(SupportBannedSpieler))+"§7)");
			}
			return true;
		}
		
	////// info ///////
			
		if(args[0].equalsIgnoreCase("info")){
			// info needs no permission; it reloads the config and prints the plugin's declared
			// version.
			plugin.reloadConfig();
			p.sendMessage("§6Support-System §aVersion: §6"+plugin.getDescription().getVersion() + " §aby. §6Maxi");
		}else{
				// Any other single argument ends here with the no-permission message.
				String KeineRechte = plugin.getConfig().getString("Config.message.KeineRechte");
				p.sendMessage(ChatColor.translateAlternateColorCodes('&', KeineRechte));
		}
			return true;
	}
	
	//////////////// Ban System ///////////////
	if(args.length >= 3){
			// The permission is checked before the first argument, so any call with three or more
			// arguments from a player without support.team.ban stops here, whatever subcommand it
			// names.
			if(!p.hasPermission("support.team.ban")){
				String KeineRechte = plugin.getConfig().getString("Config.message.KeineRechte");
				p.sendMessage(ChatColor.translateAlternateColorCodes('&', KeineRechte));
				
				return true;
			}
		
		if(args[0].equalsIgnoreCase("ban")){
			
			// Banning needs the target online, since the stored UUID and name come from the Player
			// object.
			Player t = Bukkit.getPlayer(args[1]);
			
			if(t == null) {
				p.sendMessage("§cDer Spieler ist nicht online");
				return true;
			}
			String playername = args[1];
			
			// The ban check uses the online player's UUID, the one the ban is stored under.
			if(MySQLStatments.isSupportBanned(t.getUniqueId().toString())){
				
				p.sendMessage("§cDieser Spieler ist schon vom Support gebannt.");
				return true;
				
			}
			
			String msgs = "";
			// The reason joins every argument after the name, each followed by a space: "ban Steve
			// spam in chat" gives "spam in chat " with a trailing space.
			for(int i = 2; i < args.length; i++)
			
			msgs = msgs + args[i] + " ";
			
			// Stores the target's UUID and current name together with the banning player's name
			// and the reason.
			MySQLStatments.setSupportBann(t.getUniqueId().toString(), t.getName(), p.getName(), msgs );
			
			p.sendMessage("§aDu hast denn Spieler §6" +playername + " §avom Support gebannt.");
			p.sendMessage("§aGrund: §r" +msgs);
			
			return true;
			}
		}
	////////////////// UnBan System ///////////////
	if(args.length >= 2){
		// Three-argument calls that were not ban also reach this block, because the ban block only
		// returns inside its ban branch.
		if(args[0].equalsIgnoreCase("unban")){
			if(!p.hasPermission("support.team.ban")){
				String KeineRechte = plugin.getConfig().getString("Config.message.KeineRechte");
				p.sendMessage(ChatColor.translateAlternateColorCodes('&', KeineRechte));
				
				return true;
			}
			String playername = args[1];
			
	// Works for offline players too, since the UUID comes from getUUID rather than an online
	// Player, and the same lookup is used for the check and the removal.
	if(!MySQLStatments.isSupportBanned(getUUID(playername))){
		sender.sendMessage("§cDieser Spieler ist nicht vom Support gebannt.");
		return true;
			}
			
	MySQLStatments.removeSupportBann(getUUID(playername));
	p.sendMessage("§aDu hast denn Spieler §6"+args[1]+ " §avom Support entbannt.");
			
			return true;
		}
	}
	
	/////// wenn arg>= 2//////////////
	
		if(args.length >= 2){
			// accept, close and deny all need support.team and an online target named by the
			// second argument; any further arguments are ignored.
			if(p.hasPermission("support.team")){
////////// if Accept Support ///////
	if(args[0].equalsIgnoreCase("accept")){
			Player target = Bukkit.getPlayer(args[1]);
			if(target != null){
				if(plugin.benoetigthilfe.contains(target.getName())){
					// A supporter already present as a key in SupportChat is in a chat and cannot
					// take a second request.
					if(!plugin.SupportChat.containsKey(p.getName())){
						plugin.benoetigthilfe.remove(target.getName());
						// Both directions are stored so either name finds its partner; close later
						// removes both keys.
						plugin.SupportChat.put(p.getName(), target.getName());
						plugin.SupportChat.put(target.getName(), p.getName());
						
						// Clears the database row so the request no longer appears in /support
						// list.
						MySQLStatments.removeSupport(target.getUniqueId().toString());
						
						String Prefix = plugin.getConfig().getString("Config.message.Prefix");
						String AnnehmenPlayer = plugin.getConfig().getString("Config.Annehmen.Player");
						AnnehmenPlayer = AnnehmenPlayer.replace("[Supporter]", p.getName());
						// Each side gets its own template: [Supporter] is filled in for the player
						// and [Player] for the supporter.
						target.sendMessage(ChatColor.translateAlternateColorCodes('&', Prefix) + " "+ ChatColor.translateAlternateColorCodes('&', AnnehmenPlayer));
						
						String AnnehmenSupporter = plugin.getConfig().getString("Config.Annehmen.Supporter");
							AnnehmenSupporter = AnnehmenSupporter.replace("[Player]", target.getName());
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', Prefix) + " "+ ChatColor.translateAlternateColorCodes('&', AnnehmenSupporter));
					}else{
						String Prefix = plugin.getConfig().getString("Config.message.Prefix");
						String SchonImSupport = plugin.getConfig().getString("Config.message.SchonImSupport");
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', Prefix) + " "+ ChatColor.translateAlternateColorCodes('&', SchonImSupport));			
						}
					}else{
						String Prefix = plugin.getConfig().getString("Config.message.Prefix");
						String BrauchKeinSupport = plugin.getConfig().getString("Config.message.BrauchKeinSupport");
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', Prefix) + " "+ ChatColor.translateAlternateColorCodes('&', BrauchKeinSupport));			
						}
					}else {
				String Prefix = plugin.getConfig().getString("Config.message.Prefix");
				String NichtOnline = plugin.getConfig().getString("Config.message.NichtOnline");
				p.sendMessage(ChatColor.translateAlternateColorCodes('&', Prefix) + " "+ ChatColor.translateAlternateColorCodes('&', NichtOnline));			
			}
		
	/////////// if Close Support ///////
		}else if(args[0].equalsIgnoreCase("close")){
			Player target = Bukkit.getPlayer(args[1]);
			if(target != null){
				// Only the supporter's own chat partner can be closed.
				if(target.getName().equals(plugin.SupportChat.get(p.getName()))){
					plugin.SupportChat.remove(p.getName());
					plugin.SupportChat.remove(target.getName());
					
					String Prefix = plugin.getConfig().getString("Config.message.Prefix");
					String ClosePlayer = plugin.getConfig().getString("Config.Schliessen.Player");
						ClosePlayer = ClosePlayer.replace("[Supporter]", p.getName());
					target.sendMessage(ChatColor.translateAlternateColorCodes('&', Prefix) + " "+ ChatColor.translateAlternateColorCodes('&', ClosePlayer));
					
					String CloseSupporter = plugin.getConfig().getString("Config.Schliessen.Supporter");
						CloseSupporter = CloseSupporter.replace("[Player]", target.getName());
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', Prefix) + " "+ ChatColor.translateAlternateColorCodes('&', CloseSupporter));
				}else{
					// Also reached when the supporter has no chat at all, because get then returns
					// null and the equals test fails.
					String Prefix = plugin.getConfig().getString("Config.message.Prefix");
					String NichtMitDemSpielerImSupport = plugin.getConfig().getString("Config.Schliessen.NichtMitDemSpielerImSupport");
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', Prefix) + " "+ ChatColor.translateAlternateColorCodes('&', NichtMitDemSpielerImSupport));
				}
				}else {
					String Prefix = plugin.getConfig().getString("Config.message.Prefix");
					String NichtOnline = plugin.getConfig().getString("Config.message.NichtOnline");
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', Prefix) + " "+ ChatColor.translateAlternateColorCodes('&', NichtOnline));			
				}	
		//////////////if Deny Support //////
		
		}else if(args[0].equalsIgnoreCase("deny")){
		
			Player target = Bukkit.getPlayer(args[1]);
			
			if(target != null){
				if(plugin.benoetigthilfe.contains(target.getName())){
					// Deny only ends an open request: it clears the name and the database row but,
					// unlike accept, creates no SupportChat pairing.
					plugin.benoetigthilfe.remove(target.getName());
					MySQLStatments.removeSupport(target.getUniqueId().toString());
					
					String Prefix = plugin.getConfig().getString("Config.message.Prefix");
					String KickPlayer = plugin.getConfig().getString("Config.Kick.Player");
						KickPlayer = KickPlayer.replace("[Supporter]", p.getName());
					target.sendMessage(ChatColor.translateAlternateColorCodes('&', Prefix) + " "+ ChatColor.translateAlternateColorCodes('&', KickPlayer));
					String KickSupporter = plugin.getConfig().getString("Config.Kick.Supporter");
						KickSupporter = KickSupporter.replace("[Player]", target.getName());
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', Prefix) + " "+ ChatColor.translateAlternateColorCodes('&', KickSupporter));
				}else{
					String Prefix = plugin.getConfig().getString("Config.message.Prefix");
					String BrauchKeinSupport = plugin.getConfig().getString("Config.message.BrauchKeinSupport");
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', Prefix) + " "+ ChatColor.translateAlternateColorCodes('&', BrauchKeinSupport));
				}
			}else{
					String Prefix = plugin.getConfig().getString("Config.message.Prefix");
					String NichtOnline = plugin.getConfig().getString("Config.message.NichtOnline");
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', Prefix) + " "+ ChatColor.translateAlternateColorCodes('&', NichtOnline));
				}
		}else {
			// Any other first word with two or more arguments gets the usage line.
			p.sendMessage("§cVerwendung: §b/support [List] <Accept,Close,Deny> <Spieler>");
				}
				
			}else{
	
			String KeineRechte = plugin.getConfig().getString("Config.message.KeineRechte");
			p.sendMessage(ChatColor.translateAlternateColorCodes('&', KeineRechte));
				}
		}else{
			p.sendMessage("§cVerwendung: §b/support [List] <Accept,Close,Deny> <Spieler>");
				}
		return true;
			}
/**
 * Resolves a name through Bukkit's offline-player lookup, so callers get a UUID string whether or
 * not that player is online, as unban and banlist need.
 */
private String getUUID(String playername) {
	return Bukkit.getOfflinePlayer(playername).getUniqueId().toString();
	
				}
	}
