/*
 * Handles the /mute proxy command: a permitted player names an online target, an optional short
 * duration and a reason, and the target is muted for a time or permanently. The second argument is
 * classified by its length and by which of its characters are digits, using isInteger. The mute is
 * stored through Manager.updateMute. Staff are notified through Main.sendMessage with the "View"
 * key, and the target gets a direct message. A target for whom Manager.isMuted reports "Permanent"
 * or "Temporary" is refused.
 */
package com.SyraVex.PunishManager.Commands;

import com.SyraVex.PunishManager.Main.Main;
import com.SyraVex.PunishManager.MySQL.Manager;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

public class Mute extends Command{

	public Mute(String name) {
		super(name);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void execute(CommandSender sender, String[] args) {
		// Only players may run the command; any other sender gets the message in the outer else.
		if(sender instanceof ProxiedPlayer) {
			ProxiedPlayer pp = (ProxiedPlayer) sender;
			if(pp.hasPermission("BannManager.Mute")) {
				if(args.length >= 2) {
					// The target must be online, because every later branch needs the
					// ProxiedPlayer object; it is looked up again by name each time it is used.
					if(ProxyServer.getInstance().getPlayer(args[0]) == null) {
						pp.sendMessage(Main.prefix + "§cDer Spieler ist nicht online!");
						return;
					}
					// isMuted returns a status string, and any value other than "Permanent" or
					// "Temporary" (case ignored) counts as not muted.
					if(Manager.isMuted(ProxyServer.getInstance().getPlayer(args[0])).equalsIgnoreCase("Permanent") || Manager.isMuted(ProxyServer.getInstance().getPlayer(args[0])).equalsIgnoreCase("Temporary")) {
						pp.sendMessage(Main.prefix + "§cDer Spieler " + args[0] + " ist bereits gemuted!");
					} else if(args.length >= 2) {
						// A two-character second argument may be a one-digit duration with a unit,
						// such as "5h"; other lengths go to the else branch.
						if(args[1].length() == 2) {
							// No leading digit: the second argument is part of the reason, mute permanently
							if(!isInteger(args[1], 0)) {
								ProxiedPlayer target = ProxyServer.getInstance().getPlayer(args[0]);
								// The reason starts at args[1], since this word is not a duration:
								// ["Bob","spam","now"] gives " spam now ", with a leading space
								// and a space after each word.
								String msg = " ";
								for(int i = 1; i < args.length; i++) {
									msg += args[i] + " ";
								}
								Manager.updateMute(target, pp, 0, true, true, msg);
								Main.sendMessage(Main.prefix + "§8§m---------------","View");
								Main.sendMessage(Main.prefix + "§cDer Spieler " + target.getName() + " wurde §4gemutet.","View");
								Main.sendMessage(Main.prefix + "§7Verantwortlicher§8» §e" + pp.getName(),"View");
								Main.sendMessage(Main.prefix + "§7Grund§8» §e" + msg,"View");
								Main.sendMessage(Main.prefix + "§7Dauer§8» §e" + "Permanent","View");
								Main.sendMessage(Main.prefix + "§8§m---------------","View");
								target.sendMessage(Main.prefix + "§cDu wurdest für §e" + "Permanent" + " §cgemutet wegen §e" + msg + " §cvon §e" + pp.getName());
								return;
							}
							// The first character is a digit here, so the second must be a
							// non-digit unit; two digits such as "12" reach the usage message in
							// the else.
							if(!isInteger(args[1], 1)) {
								if(args[1].contains("h")) {
									String[] s = args[1].split("h");	
									// Splitting on the unit leaves the single digit in s[0]: "5h"
									// gives ["5"], which parses to 5.
									int i = Integer.parseInt(s[0]);
									ProxiedPlayer target = ProxyServer.getInstance().getPlayer(args[0]);
									// Hours are converted to seconds: 5 gives 5*60*60 = 18000.
									int mutetime = i * 60 * 60;
									String msg = " ";
									Manager.convert(mutetime);
									// The reason starts at args[2] because args[1] was used as the
									// duration; with exactly two arguments the reason stays " ".
									for(int ii = 2; ii < args.length; ii++) {
										msg += args[ii] + " ";
									}
									// Timed mutes pass the seconds with false in the fourth
									// position, while the permanent branches pass 0 with true.
									Manager.updateMute(target, pp, mutetime, false, true, msg);
									Main.sendMessage(Main.prefix + "§8§m---------------","View");
									Main.sendMessage(Main.prefix + "§cDer Spieler " + target.getName() + " wurde §4gemutet.","View");
									Main.sendMessage(Main.prefix + "§7Verantwortlicher§8» §e" + pp.getName(),"View");
									Main.sendMessage(Main.prefix + "§7Grund§8» §e" + msg,"View");
									// The duration shown is read back from storage with
									// getMuteTime after the update, not taken from mutetime.
									Main.sendMessage(Main.prefix + "§7Dauer§8» §e" + Manager.convert(Manager.getMuteTime(target)),"View");
									Main.sendMessage(Main.prefix + "§8§m---------------","View");
									target.sendMessage(Main.prefix + "§cDu wurdest für §e" + Manager.convert(Manager.getMuteTime(target)) + " §cgemutet wegen §e" + msg + " §cvon §e" + pp.getName());
									return;
								}
								if(args[1].contains("d")) {
									String[] s = args[1].split("d");	
									int i = Integer.parseInt(s[0]);
									ProxiedPlayer target = ProxyServer.getInstance().getPlayer(args[0]);
									// Days are converted to seconds: "3d" gives 3*60*60*24 =
									// 259200.
									int mutetime = i * 60 * 60 * 24;
									String msg = " ";
									Manager.convert(mutetime);
									for(int ii = 2; ii < args.length; ii++) {
										msg += args[ii] + " ";
									}
									Manager.updateMute(target, pp, mutetime, false, true, msg);
									Main.sendMessage(Main.prefix + "§8§m---------------","View");
									Main.sendMessage(Main.prefix + "§cDer Spieler " + target.getName() + " wurde §4gemutet.","View");
									Main.sendMessage(Main.prefix + "§7Verantwortlicher§8» §e" + pp.getName(),"View");
									Main.sendMessage(Main.prefix + "§7Grund§8» §e" + msg,"View");
									Main.sendMessage(Main.prefix + "§7Dauer§8» §e" + Manager.convert(Manager.getMuteTime(target)),"View");
									Main.sendMessage(Main.prefix + "§8§m---------------","View");
									target.sendMessage(Main.prefix + "§cDu wurdest für §e" + Manager.convert(Manager.getMuteTime(target)) + " §cgemutet wegen §e" + msg + " §cvon §e" + pp.getName());
									return;
								}
								// A digit followed by a letter other than h or d, such as "5m",
								// ends here without muting.
								pp.sendMessage(Main.prefix + "§cBenutze 'd' oder 'h' für Tag oder Stunde nach der Zahl des 2. Arguments.");
							} else {
								pp.sendMessage(Main.prefix + "§cBenutze 'd' oder 'h' für Tag oder Stunde nach der Zahl des 2. Arguments.");
							}
						} else {
							// Any length other than 2 or 3 (for example "spam", "5" or "100h")
							// makes args[1] the first word of the reason, and the mute is
							// permanent.
							if(args[1].length() != 3) {
								ProxiedPlayer target = ProxyServer.getInstance().getPlayer(args[0]);
								String msg = " ";
								for(int i = 1; i < args.length; i++) {
									msg  += args[i] + " ";
								}
								Manager.updateMute(target, pp, 0, true, true, msg);
								Main.sendMessage(Main.prefix + "§8§m---------------","View");
								Main.sendMessage(Main.prefix + "§cDer Spieler " + target.getName() + " wurde §4gemutet.","View");
								Main.sendMessage(Main.prefix + "§7Verantwortlicher§8» §e" + pp.getName(),"View");
								Main.sendMessage(Main.prefix + "§7Grund§8» §e" + msg,"View");
								Main.sendMessage(Main.prefix + "§7Dauer§8» §e" + "Permanent","View");
								Main.sendMessage(Main.prefix + "§8§m---------------","View");
								target.sendMessage(Main.prefix + "§cDu wurdest für §e" + "Permanent" + " §cgemutet wegen §e" + msg + " §cvon §e" + pp.getName());
								return;
							}
							// A three-character word with a non-digit in either of its first two
							// places, such as "bad" or "1h5", is treated as reason text and leads
							// to a permanent mute.
							if(!isInteger(args[1], 0) || !isInteger(args[1], 1)) {
								ProxiedPlayer target = ProxyServer.getInstance().getPlayer(args[0]);
								String msg = " ";
								for(int i = 1; i < args.length; i++) {
									msg += args[i] + " ";
								}
								Manager.updateMute(target, pp, 0, true, true, msg);
								Main.sendMessage(Main.prefix + "§8§m---------------","View");
								Main.sendMessage(Main.prefix + "§cDer Spieler " + target.getName() + " wurde §4gemutet.","View");
								Main.sendMessage(Main.prefix + "§7Verantwortlicher§8» §e" + pp.getName(),"View");
								Main.sendMessage(Main.prefix + "§7Grund§8» §e" + msg,"View");
								Main.sendMessage(Main.prefix + "§7Dauer§8» §e" + "Permanent","View");
								Main.sendMessage(Main.prefix + "§8§m---------------","View");
								target.sendMessage(Main.prefix + "§cDu wurdest für §e" + "Permanent" + " §cgemutet wegen §e" + msg + " §cvon §e" + pp.getName());
								return;
							}
							// Two leading digits followed by a unit form a two-digit duration:
							// "12h" gives 12*3600 = 43200 seconds. Three digits, such as "123",
							// get the usage message.
							if(!isInteger(args[1], 2)) {
								if(args[1].contains("h")) {
									String[] s = args[1].split("h");	
									// s[0] holds at most two digits, so the largest value is 99d =
									// 8553600 seconds, which fits in an int.
									int i = Integer.parseInt(s[0]);
									ProxiedPlayer target = ProxyServer.getInstance().getPlayer(args[0]);
									int mutetime = i * 60 * 60;
									String msg = " ";
									Manager.convert(mutetime);
									for(int ii = 2; ii < args.length; ii++) {
										msg += args[ii] + " ";
									}
									Manager.updateMute(target, pp, mutetime, false, true, msg);
									Main.sendMessage(Main.prefix + "§8§m---------------","View");
									Main.sendMessage(Main.prefix + "§cDer Spieler " + target.getName() + " wurde §4gemutet.","View");
									Main.sendMessage(Main.prefix + "§7Verantwortlicher§8» §e" + pp.getName(),"View");
									Main.sendMessage(Main.prefix + "§7Grund§8» §e" + msg,"View");
									Main.sendMessage(Main.prefix + "§7Dauer§8» §e" + Manager.convert(Manager.getMuteTime(target)),"View");
									Main.sendMessage(Main.prefix + "§8§m---------------","View");
									target.sendMessage(Main.prefix + "§cDu wurdest für §e" + Manager.convert(Manager.getMuteTime(target)) + " §cgemutet wegen §e" + msg + " §cvon §e" + pp.getName());
									return;
								}
								if (args[1].contains("d")){
									String[] s = args[1].split("d");	
									int i = Integer.parseInt(s[0]);
									ProxiedPlayer target = ProxyServer.getInstance().getPlayer(args[0]);
									int mutetime = i * 60 * 60 * 24;
									String msg = " ";
									Manager.convert(mutetime);
									for(int ii = 2; ii < args.length; ii++) {
										msg += args[ii] + " ";
									}
									Manager.updateMute(target, pp, mutetime, false, true, msg);
									Main.sendMessage(Main.prefix + "§8§m---------------","View");
									Main.sendMessage(Main.prefix + "§cDer Spieler " + target.getName() + " wurde §4gemutet.","View");
									Main.sendMessage(Main.prefix + "§7Verantwortlicher§8» §e" + pp.getName(),"View");
									Main.sendMessage(Main.prefix + "§7Grund§8» §e" + msg,"View");
									Main.sendMessage(Main.prefix + "§7Dauer§8» §e" + Manager.convert(Manager.getMuteTime(target)),"View");
									Main.sendMessage(Main.prefix + "§8§m---------------","View");
									target.sendMessage(Main.prefix + "§cDu wurdest für §e" + Manager.convert(Manager.getMuteTime(target)) + " §cgemutet wegen §e" + msg + " §cvon §e" + pp.getName());
									return;
								}
								pp.sendMessage(Main.prefix + "§cBenutze 'd' oder 'h' für Tag oder Stunde nach der Zahl des 2. Arguments.");
							} else {
								pp.sendMessage(Main.prefix + "§cBenutze 'd' oder 'h' für Tag oder Stunde nach der Zahl des 2. Arguments.");
							}
						}
					} else {
						pp.sendMessage(Main.prefix + "§c/Mute <Spieler> [Zeit] <Grund>");
					}
				} else {
					pp.sendMessage(Main.prefix + "§c/Mute <Spieler> [Zeit] <Grund>");
				}
			} else {
				pp.sendMessage(Main.prefix + "§cKeine Rechte!");
			}
		} else {
			sender.sendMessage(Main.prefix + "§cDu musst ein Spieler sein, um diesen Command auszuführen.");
		}
	}
	
	   /**
	    * Returns true only when the character at the given index is an ASCII digit 0-9. An index
	    * at or past the end throws StringIndexOutOfBoundsException, so callers only pass indexes
	    * below the length already checked.
	    */
	   public static boolean isInteger(String s, int digit) {
		    char c = s.charAt(digit);
		    if ((c >= '0') && (c <= '9')) return true;
		    return false;
		  }
}
