/*
 * Bans a player through the proxy command: a sender with the ban permission names a target, an
 * optional duration token and a reason, and the ban is written through Manager.updateBan. execute
 * runs a fixed chain of checks in this order: player sender, permission, at least two arguments,
 * not already banned via banned(), and then whether the target is connected via isOnline(). From
 * there it splits into an online path, which also checks the bypass permission and kicks the
 * target, and an offline path, which only records the ban under the typed name. In both paths the
 * second argument is classified by its length and by isInteger on single characters: one or two
 * digits followed by 'd' or 'h' give a timed ban in seconds, other shapes give a permanent ban
 * with that token kept in the reason, and the rest get a format hint. Every ban that is stored
 * ends with a six-line notice sent through Main.sendMessage with the key "View".
 */
package com.SyraVex.PunishManager.Commands;

import com.SyraVex.PunishManager.Main.Main;
import com.SyraVex.PunishManager.MySQL.Manager;
import com.SyraVex.PunishManager.MySQL.MySQL;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

/**
 * Keeps no fields; each execute call works only from its arguments, the proxy's live player list
 * and the database reached through Manager and MySQL.
 */
public class Ban extends Command{

	/**
	 * Only the label is passed to Command, with no permission, so execute checks the permission
	 * itself.
	 */
	public Ban(String name){
		super(name);
	}
		
	/**
	 * Each path that stores a ban returns right after its notice. Every other path sends a single
	 * message and changes nothing.
	 */
	public void execute(final CommandSender sender, String[] args) {
		String msg;
		// i serves as a loop index on permanent paths and holds the parsed number of days or hours
		// on timed paths; bantime is that number in seconds.
		int i, ii, bantime;
		// Non-player senders such as the console are refused in the final else, because the sender
		// is passed to updateBan and named in the notices as the responsible player.
		if (sender instanceof ProxiedPlayer) {

			ProxiedPlayer pp = (ProxiedPlayer) sender;
			// The permission node string must match what the server grants, including its exact
			// spelling.
			if (pp.hasPermission("BannManager.Ban")) {
				// Two arguments are the minimum: the target name plus either a duration token or
				// the first word of the reason. A lone name only gets the usage line.
				if (args.length >= 2) {
					// Checked before the online lookup, so a name that already has a row or a
					// permanent entry is refused whether or not that player is connected.
					if (!banned(args[0])) {
						// isOnline also returns false when the proxy has no player of that name,
						// so unknown and offline names alike go to the offline path, which bans
						// the typed string.
						if (isOnline(args[0])) {
							// getPlayer is called again here and is non-null because isOnline just
							// found the player connected. A target holding the bypass permission
							// cannot be banned by this command.
							if (!net.md_5.bungee.api.ProxyServer.getInstance().getPlayer(args[0]).hasPermission("BannManager.Bypass")) {
								if (args.length >= 2) {
									if (args.length >= 2) {
										if (args[1].length() == 2) { /* TimeSet */
											// A two-character token whose first character is not a
											// digit, such as "ab", is not a duration: the ban is
											// permanent and the token stays as the first word of
											// the reason.
											if (!isInteger(args[1], 0)) {
												
												// The same ProxiedPlayer supplies the stored name,
												// receives the kick and is named in the notice.
												final ProxiedPlayer target = net.md_5.bungee.api.ProxyServer
														.getInstance().getPlayer(args[0]);
												msg = " ";
												// Permanent paths start the reason at index 1. With
												// args ["Foo","ab","Spam"] the reason becomes " ab
												// Spam ", with a leading and a trailing space from
												// the concatenation.
												for (i = 1; i < args.length; i++) {
													msg += args[i] + " ";
												}


												// Permanent bans pass true with a time of 0, while
												// timed paths pass false with seconds. The record is
												// written before the kick.
												Manager.updateBan(target.getName(), pp, true, msg, true, 0);
												
												
												// The kick screen shows the reason, the banning
												// player's name and Main.unbanpage, and the duration
												// is fixed to the permanent label here.
												target.disconnect(
														"§cDu wurdest gebannt!\n\n§7Grund§8» §c" + msg + "\n"
																+ "§7Verantwortlicher§8» §e" + pp.getName() + "\n"
																+ "§7Dauer§8» §ePermanent\n§fDu kannst auf "
																+ Main.unbanpage
																+ " §feinen Entbannungsantrag stellen.");

												// The notice repeats the kick details as six
												// separate messages framed by divider lines.
												Main.sendMessage(Main.prefix + "§8§m---------------", "View");
												Main.sendMessage(Main.prefix + "§cDer Spieler " + target.getName() + " wurde §4gebannt.", "View");
												Main.sendMessage(Main.prefix + "§7Verantwortlicher§8» §e" + pp.getName(), "View");
												Main.sendMessage(Main.prefix + "§7Grund§8» §c" + msg , "View");
												Main.sendMessage(Main.prefix + "§7Dauer§8» §e" + "Permanent" , "View");
												Main.sendMessage(Main.prefix + "§8§m---------------", "View");
												return;
											} else {
												// The first character is a digit. A non-digit second
												// character makes this a one-digit duration such as
												// "2d", while two digits such as "12" fall to the
												// hint in the else.
												if (!isInteger(args[1], 1)) {
													if (args[1].contains("d")) {
														// Splitting "2d" on "d" yields ["2"], whose only
														// character was already checked to be a digit, so
														// parseInt cannot fail; 2 days give 2 * 86400 =
														// 172800 seconds.
														String[] s = args[1].split("d");
														i = Integer.parseInt(s[0]);
														
														final ProxiedPlayer target = net.md_5.bungee.api.ProxyServer
																.getInstance().getPlayer(args[0]);
														bantime = (i * 86400);
														msg = " ";

														Manager.convert(bantime);

														// Timed paths start the reason at index 2 so the
														// duration token is left out. With only a name and
														// "2d", the reason is a single space.
														for (ii = 2; ii < args.length; ii++) {
															msg += args[ii] + " ";
														}


														// The time passed is the freshly computed bantime in
														// seconds, with false marking the ban as not
														// permanent.
														Manager.updateBan(target.getName(), pp, true, msg, false, bantime);
														
												
														// The duration on the kick screen comes from
														// Manager.getBanTime, read back after updateBan, so
														// this must stay after the write. It is formatted by
														// Manager.convert.
														target.disconnect(
																"§cDu wurdest gebannt!\n\n§7Grund§8» §c" + msg + "\n"
																		+ "§7Verantwortlicher§8» §e" + pp.getName() + "\n"
																		+ "§7Dauer§8» §e" + Manager.convert(Manager.getBanTime(target.getName())) + "\n§fDu kannst auf "
																		+ Main.unbanpage
																		+ " §feinen Entbannungsantrag stellen.");

														Main.sendMessage(Main.prefix + "§8§m---------------", "View");
														Main.sendMessage(Main.prefix + "§cDer Spieler " + target.getName() + " wurde §4gebannt.", "View");
														Main.sendMessage(Main.prefix + "§7Verantwortlicher§8» §e" + pp.getName(), "View");
														Main.sendMessage(Main.prefix + "§7Grund§8» §c" + msg , "View");
														// Reads the ban time from the database again for the
														// notice rather than reusing the value computed
														// above.
														Main.sendMessage(Main.prefix + "§7Dauer§8» §e" + Manager.convert(Manager.getBanTime(target.getName())), "View");
														Main.sendMessage(Main.prefix + "§8§m---------------", "View");
														return;
														
												
													} else {
														// Same shape for hours: "5h" splits to "5", giving 5
														// * 3600 = 18000 seconds.
														if (args[1].contains("h")) {
															String[] s = args[1].split("h");
															i = Integer.parseInt(s[0]);

															final ProxiedPlayer target = net.md_5.bungee.api.ProxyServer
																	.getInstance().getPlayer(args[0]);
															bantime = (i * 3600);
															msg = " ";
															Manager.convert(bantime);
															for (ii = 2; ii < args.length; ii++) {
																msg += args[ii] + " ";
															}


															Manager.updateBan(target.getName(), pp, true, msg, false, bantime);
											
															target.disconnect(
																	"§cDu wurdest gebannt!\n\n§7Grund§8» §c" + msg + "\n"
																			+ "§7Verantwortlicher§8» §e" + pp.getName() + "\n"
																			+ "§7Dauer§8» §e" + Manager.convert(Manager.getBanTime(target.getName())) + "\n§fDu kannst auf "
																			+ Main.unbanpage
																			+ " §feinen Entbannungsantrag stellen.");

															Main.sendMessage(Main.prefix + "§8§m---------------", "View");
															Main.sendMessage(Main.prefix + "§cDer Spieler " + target.getName() + " wurde §4gebannt.", "View");
															Main.sendMessage(Main.prefix + "§7Verantwortlicher§8» §e" + pp.getName(), "View");
															Main.sendMessage(Main.prefix + "§7Grund§8» §c" + msg , "View");
															Main.sendMessage(Main.prefix + "§7Dauer§8» §e" + Manager.convert(Manager.getBanTime(target.getName())), "View");
															Main.sendMessage(Main.prefix + "§8§m---------------", "View");
															return;
															
													
														} else {
															// A one-digit token ending in any letter other than
															// 'd' or 'h', such as "3m", only gets this hint, and
															// nothing is stored.
															pp.sendMessage(Main.prefix
																	+ "§cBenutze als Zeitangabe hinter der Ziffer des 2. Argumentes 'h' oder 'd'.");
														}
													}
												} else {
													// Reached for two-digit tokens such as "12": without
													// a unit letter they are rejected rather than read
													// as a number or as reason text.
													pp.sendMessage(Main.prefix
															+ "§cBenutze als Zeitangabe hinter der Ziffer des 2. Argumentes 'h' oder 'd'.");
												}
											}
										} else {
											/* Two digits followed by 'd' or 'h' */
											if (args[1].length() == 3) {
												// Three-character tokens count as a duration only
												// when both leading characters are digits. A token
												// like "a1x" goes to the outer else and becomes a
												// permanent ban with that word in the reason.
												if (isInteger(args[1], 0) && isInteger(args[1], 1)) {
													// Three digits such as "123" carry no unit, so the
													// ban is permanent and the number is kept as reason
													// text.
													if (isInteger(args[1], 2)) {
														final ProxiedPlayer target = net.md_5.bungee.api.ProxyServer
																.getInstance().getPlayer(args[0]);
														msg = " ";
														for (i = 1; i < args.length; i++) {
															msg += args[i] + " ";
														}

														
														Manager.updateBan(target.getName(), pp, true, msg, true, 0);
														
														target.disconnect(
																"§cDu wurdest gebannt!\n\n§7Grund§8» §c" + msg + "\n"
																		+ "§7Verantwortlicher§8» §e" + pp.getName() + "\n"
																		+ "§7Dauer§8» §ePermanent\n§fDu kannst auf "
																		+ Main.unbanpage
																		+ " §feinen Entbannungsantrag stellen.");

														Main.sendMessage(Main.prefix + "§8§m---------------", "View");
														Main.sendMessage(Main.prefix + "§cDer Spieler " + target.getName() + " wurde §4gebannt.", "View");
														Main.sendMessage(Main.prefix + "§7Verantwortlicher§8» §e" + pp.getName(), "View");
														Main.sendMessage(Main.prefix + "§7Grund§8» §c" + msg , "View");
														Main.sendMessage(Main.prefix + "§7Dauer§8» §e" + "Permanent" , "View");
														Main.sendMessage(Main.prefix + "§8§m---------------", "View");
														return;
														
												
													} else {
														if (args[1].contains("d")) {
															String[] s = args[1].split("d");
															// For "12d" the split leaves "12", giving 12 * 86400
															// = 1036800 seconds. The largest token accepted,
															// "99d", gives 8553600, well within int range.
															i = Integer.parseInt(s[0]);
															
															final ProxiedPlayer target = net.md_5.bungee.api.ProxyServer
																	.getInstance().getPlayer(args[0]);
															bantime = (i * 86400);
															msg = " ";
															Manager.convert(bantime);
															for (ii = 2; ii < args.length; ii++) {
																msg += args[ii] + " ";
															}


															Manager.updateBan(target.getName(), pp, true, msg, false, bantime);
											
															target.disconnect(
																	"§cDu wurdest gebannt!\n\n§7Grund§8» §c" + msg + "\n"
																			+ "§7Verantwortlicher§8» §e" + pp.getName() + "\n"
																			+ "§7Dauer§8» §e" + Manager.convert(Manager.getBanTime(target.getName())) + "\n§fDu kannst auf "
																			+ Main.unbanpage
																			+ " §feinen Entbannungsantrag stellen.");

															Main.sendMessage(Main.prefix + "§8§m---------------", "View");
															Main.sendMessage(Main.prefix + "§cDer Spieler " + target.getName() + " wurde §4gebannt.", "View");
															Main.sendMessage(Main.prefix + "§7Verantwortlicher§8» §e" + pp.getName(), "View");
															Main.sendMessage(Main.prefix + "§7Grund§8» §c" + msg , "View");
															Main.sendMessage(Main.prefix + "§7Dauer§8» §e" + Manager.convert(Manager.getBanTime(target.getName())), "View");
															Main.sendMessage(Main.prefix + "§8§m---------------", "View");
															return;
															
													
														} else {
															if (args[1].contains("h")) {
																String[] s = args[1].split("h");
																// "12h" yields 12 * 3600 = 43200 seconds. The split
																// leaves only the two digits already checked, so
																// parsing cannot fail.
																i = Integer.parseInt(s[0]);

																final ProxiedPlayer target = net.md_5.bungee.api.ProxyServer
																		.getInstance().getPlayer(args[0]);
																bantime = (i * 3600);
																msg = " ";

																Manager.convert(bantime);

																for (ii = 2; ii < args.length; ii++) {
																	msg += args[ii] + " ";
																}

																
					
																Manager.updateBan(target.getName(), pp, true, msg, false, bantime);
																
																target.disconnect(
																		"§cDu wurdest gebannt!\n\n§7Grund§8» §c" + msg + "\n"
																				+ "§7Verantwortlicher§8» §e" + pp.getName() + "\n"
																				+ "§7Dauer§8» §e" + Manager.convert(Manager.getBanTime(target.getName())) + "\n§fDu kannst auf "
																				+ Main.unbanpage
																				+ " §feinen Entbannungsantrag stellen.");

																Main.sendMessage(Main.prefix + "§8§m---------------", "View");
																Main.sendMessage(Main.prefix + "§cDer Spieler " + target.getName() + " wurde §4gebannt.", "View");
																Main.sendMessage(Main.prefix + "§7Verantwortlicher§8» §e" + pp.getName(), "View");
																Main.sendMessage(Main.prefix + "§7Grund§8» §c" + msg , "View");
																Main.sendMessage(Main.prefix + "§7Dauer§8» §e" + Manager.convert(Manager.getBanTime(target.getName())), "View");
																Main.sendMessage(Main.prefix + "§8§m---------------", "View");
																return;
																
													
															} else {
																// Two digits followed by a letter other than 'd' or
																// 'h', such as "12m", are refused with this longer
																// hint.
																pp.sendMessage(
																		Main.prefix + "§cBenutze als Zeitangabe hinter der Ziffer des 2. Argumentes 'h' oder 'd' für Hour oder Days.");
															}
														}
													}
												} else {
													// The first two characters are not both digits, so
													// the token is ordinary reason text and the ban is
													// permanent.
													final ProxiedPlayer target = net.md_5.bungee.api.ProxyServer
															.getInstance().getPlayer(args[0]);
													msg = " ";
													for (i = 1; i < args.length; i++) {
														msg += args[i] + " ";
													}

													
													Manager.updateBan(target.getName(), pp, true, msg, true, 0);
													
													
													target.disconnect(
															"§cDu wurdest gebannt!\n\n§7Grund§8» §c" + msg + "\n"
																	+ "§7Verantwortlicher§8» §e" + pp.getName() + "\n"
																	+ "§7Dauer§8» §ePermanent\n§fDu kannst auf "
																	+ Main.unbanpage
																	+ " §feinen Entbannungsantrag stellen.");

													Main.sendMessage(Main.prefix + "§8§m---------------", "View");
													Main.sendMessage(Main.prefix + "§cDer Spieler " + target.getName() + " wurde §4gebannt.", "View");
													Main.sendMessage(Main.prefix + "§7Verantwortlicher§8» §e" + pp.getName(), "View");
													Main.sendMessage(Main.prefix + "§7Grund§8» §c" + msg , "View");
													Main.sendMessage(Main.prefix + "§7Dauer§8» §e" + "Permanent" , "View");
													Main.sendMessage(Main.prefix + "§8§m---------------", "View");
													return;
												}
											} else {
												// A token whose length is neither 2 nor 3, such as
												// "Hacking", means no duration was given: the whole
												// rest of the line is the reason and the ban is
												// permanent.
												final ProxiedPlayer target = net.md_5.bungee.api.ProxyServer
														.getInstance().getPlayer(args[0]);
												msg = " ";
												for (i = 1; i < args.length; i++) {
													msg += args[i] + " ";
												}

																			
												Manager.updateBan(target.getName(), pp, true, msg, true, 0);
												
												target.disconnect(
														"§cDu wurdest gebannt!\n\n§7Grund§8» §c" + msg + "\n"
																+ "§7Verantwortlicher§8» §e" + pp.getName() + "\n"
																+ "§7Dauer§8» §ePermanent\n§fDu kannst auf "
																+ Main.unbanpage
																+ " §feinen Entbannungsantrag stellen.");

												Main.sendMessage(Main.prefix + "§8§m---------------", "View");
												Main.sendMessage(Main.prefix + "§cDer Spieler " + target.getName() + " wurde §4gebannt.", "View");
												Main.sendMessage(Main.prefix + "§7Verantwortlicher§8» §e" + pp.getName(), "View");
												Main.sendMessage(Main.prefix + "§7Grund§8» §c" + msg , "View");
												Main.sendMessage(Main.prefix + "§7Dauer§8» §e" + "Permanent" , "View");
												Main.sendMessage(Main.prefix + "§8§m---------------", "View");
												return;
												
												
											}
										}
									} else {
										if (args.length == 2) {
											final ProxiedPlayer target = net.md_5.bungee.api.ProxyServer
													.getInstance().getPlayer(args[0]);
											msg = " ";
											for (i = 1; i < args.length; i++) {
												msg += args[i] + " ";
											}


									
											Manager.updateBan(target.getName(), pp, true, msg, true, 0);
											target.disconnect(
													"§cDu wurdest gebannt!\n\n§7Grund§8» §c" + msg + "\n"
															+ "§7Verantwortlicher§8» §e" + pp.getName() + "\n"
															+ "§7Dauer§8» §ePermanent\n§fDu kannst auf "
															+ Main.unbanpage
															+ " §feinen Entbannungsantrag stellen.");

											Main.sendMessage(Main.prefix + "§8§m---------------", "View");
											Main.sendMessage(Main.prefix + "§cDer Spieler " + target.getName() + " wurde §4gebannt.", "View");
											Main.sendMessage(Main.prefix + "§7Verantwortlicher§8» §e" + pp.getName(), "View");
											Main.sendMessage(Main.prefix + "§7Grund§8» §c" + msg , "View");
											Main.sendMessage(Main.prefix + "§7Dauer§8» §e" + "Permanent" , "View");
											Main.sendMessage(Main.prefix + "§8§m---------------", "View");
											return;
											
									
										} else {
											pp.sendMessage(Main.prefix + "§c/Ban <Spieler> [Zeit] <Grund>");

										}

									}
								} else {
									pp.sendMessage(Main.prefix + "§c/Ban <Spieler> [Zeit] <Grund>");

								}
							} else {
								// The refusal goes to the sender and the protected target is told
								// who tried, but nothing is stored.
								pp.sendMessage(Main.prefix + "§cDu kannst diesen Spieler nicht bannen!");
								net.md_5.bungee.api.ProxyServer.getInstance().getPlayer(args[0]).sendMessage(Main
										.prefix + "§4Achtung! §cDer Spieler §4" + pp.getName() + " §chat versucht dich zu bannen!");
							}
						} else {
							/* OFFLINE */
							if (args.length >= 2) {
								if (args.length >= 2) {
									// The offline path applies the same token rules but has no
									// ProxiedPlayer to kick. It bans the name exactly as typed,
									// whereas the online path stores the proxy's getName().
									if (args[1].length() == 2) { /* TimeSet */
										if (!isInteger(args[1], 0)) {
										
											String target = args[0];
											msg = " ";
											for (i = 1; i < args.length; i++) {
												msg += args[i] + " ";
											}


											// No disconnect happens here: only the record and a
											// notice tagged Offline.
											Manager.updateBan(target, pp, true, msg, true, 0);

											Main.sendMessage(Main.prefix + "§8§m---------------", "View");
											Main.sendMessage(Main.prefix + "§cDer Spieler " + target + " §e[Offline§e] §cwurde §4gebannt.", "View");
											Main.sendMessage(Main.prefix + "§7Verantwortlicher§8» §e" + pp.getName(), "View");
											Main.sendMessage(Main.prefix + "§7Grund§8» §c" + msg , "View");
											Main.sendMessage(Main.prefix + "§7Dauer§8» §e" + "Permanent" , "View");
											Main.sendMessage(Main.prefix + "§8§m---------------", "View");
											return;
									
										} else {
											if (!isInteger(args[1], 1)) {
												/* Days Hour ziffer 1 */
												if (args[1].contains("d")) {

													String[] s = args[1].split("d");
													// parseInt is safe for the same reason as on the
													// online path, because the only character before 'd'
													// is the digit already checked.
													i = Integer.parseInt(s[0]);

													/* Offlinetarget */
													String target = args[0];
													bantime = (i * 86400);
													msg = " ";

													Manager.convert(bantime);

													for (ii = 2; ii < args.length; ii++) {
														msg += args[ii] + " ";
													}


													// The typed name is written as the key, so later
													// lookups such as getBanTime and banned must use the
													// same string.
													Manager.updateBan(target, pp, true, msg, false, bantime);

													Main.sendMessage(Main.prefix + "§8§m---------------", "View");
													Main.sendMessage(Main.prefix + "§cDer Spieler " + target + " §e[Offline§e] §cwurde §4gebannt.", "View");
													Main.sendMessage(Main.prefix + "§7Verantwortlicher§8» §e" + pp.getName(), "View");
													Main.sendMessage(Main.prefix + "§7Grund§8» §c" + msg , "View");
													// getBanTime is keyed by the typed name, the same
													// string passed to updateBan just before, so it
													// reads the row written here.
													Main.sendMessage(Main.prefix + "§7Dauer§8» §e" + Manager.convert(Manager.getBanTime(target)) , "View");
													Main.sendMessage(Main.prefix + "§8§m---------------", "View");
													return;
													
													
												} else {
													if (args[1].contains("h")) {
														String[] s = args[1].split("h");
														i = Integer.parseInt(s[0]);

														/* Offlinetarget */
														String target = args[0];
														// One hour is 3600 seconds, so "8h" gives 28800.
														bantime = (i * 3600);
														msg = " ";

														Manager.convert(bantime);

														for (ii = 2; ii < args.length; ii++) {
															msg += args[ii] + " ";
														}


														Manager.updateBan(target, pp, true, msg, false, bantime);

														Main.sendMessage(Main.prefix + "§8§m---------------", "View");
														Main.sendMessage(Main.prefix + "§cDer Spieler " + target + " §e[Offline§e] §cwurde §4gebannt.", "View");
														Main.sendMessage(Main.prefix + "§7Verantwortlicher§8» §e" + pp.getName(), "View");
														Main.sendMessage(Main.prefix + "§7Grund§8» §c" + msg , "View");
														Main.sendMessage(Main.prefix + "§7Dauer§8» §e" + Manager.convert(Manager.getBanTime(target)) , "View");
														Main.sendMessage(Main.prefix + "§8§m---------------", "View");
														return;
														
													
													} else {
														// Only the hint is sent for a one-digit token with
														// an unknown unit letter; the offline record is left
														// untouched.
														pp.sendMessage(
																Main.prefix + "§cBenutze als Zeitangabe hinter der Ziffer des 2. Argumentes 'h' oder 'd'.");
													}
												}

											} else {
												// Two-digit tokens of length two, such as "24", are
												// rejected here just as on the online path.
												pp.sendMessage(
														Main.prefix + "§cBenutze als Zeitangabe hinter der Ziffer des 2. Argumentes 'h' oder 'd'.");
											}
										}
									} else {
										/* Two digits followed by 'd' or 'h' */
										if (args[1].length() == 3) {
											// The same three-character check as online: both
											// leading characters must be digits for the token to
											// count as a duration.
											if (isInteger(args[1], 0) && isInteger(args[1], 1)) {
												if (isInteger(args[1], 2)) {
													
													/* Offline */
													String target = args[0];
													msg = " ";
													for (i = 1; i < args.length; i++) {
														msg += args[i] + " ";
													}


													// Three digits make a permanent ban whose reason
													// starts with that number, for example " 123 Spam ".
													Manager.updateBan(target, pp, true, msg, true, 0);

													Main.sendMessage(Main.prefix + "§8§m---------------", "View");
													Main.sendMessage(Main.prefix + "§cDer Spieler " + target + " §e[Offline§e] §cwurde §4gebannt.", "View");
													Main.sendMessage(Main.prefix + "§7Verantwortlicher§8» §e" + pp.getName(), "View");
													Main.sendMessage(Main.prefix + "§7Grund§8» §c" + msg , "View");
													Main.sendMessage(Main.prefix + "§7Dauer§8» §e" + "Permanent" , "View");
													Main.sendMessage(Main.prefix + "§8§m---------------", "View");
													return;
													
											
												} else {
													if (args[1].contains("d")) {

														String[] s = args[1].split("d");
														i = Integer.parseInt(s[0]);
													
														String target = args[0];
														// 30 days, the token "30d", is stored as 2592000
														// seconds.
														bantime = (i * 86400);
														msg = " ";

														Manager.convert(bantime);

														for (ii = 2; ii < args.length; ii++) {
															msg += args[ii] + " ";
														}

														Manager.updateBan(target, pp, true, msg, false, bantime);

														Main.sendMessage(Main.prefix + "§8§m---------------", "View");
														Main.sendMessage(Main.prefix + "§cDer Spieler " + target + " §e[Offline§e] §cwurde §4gebannt.", "View");
														Main.sendMessage(Main.prefix + "§7Verantwortlicher§8» §e" + pp.getName(), "View");
														Main.sendMessage(Main.prefix + "§7Grund§8» §c" + msg , "View");
														Main.sendMessage(Main.prefix + "§7Dauer§8» §e" + Manager.convert(Manager.getBanTime(target)) , "View");
														Main.sendMessage(Main.prefix + "§8§m---------------", "View");
														return;
														
												
													} else {
														if (args[1].contains("h")) {
															String[] s = args[1].split("h");
															i = Integer.parseInt(s[0]);

															/* Offlinetarget */
															String target = args[0];
															// "10h" is stored as 36000 seconds under the typed
															// name.
															bantime = (i * 3600);
															msg = " ";

															Manager.convert(bantime);

															for (ii = 2; ii < args.length; ii++) {
																msg += args[ii] + " ";
															}


															Manager.updateBan(target, pp, true, msg, false, bantime);

															Main.sendMessage(Main.prefix + "§8§m---------------", "View");
															Main.sendMessage(Main.prefix + "§cDer Spieler " + target + " §e[Offline§e] §cwurde §4gebannt.", "View");
															Main.sendMessage(Main.prefix + "§7Verantwortlicher§8» §e" + pp.getName(), "View");
															Main.sendMessage(Main.prefix + "§7Grund§8» §c" + msg , "View");
															Main.sendMessage(Main.prefix + "§7Dauer§8» §e" + Manager.convert(Manager.getBanTime(target)) , "View");
															Main.sendMessage(Main.prefix + "§8§m---------------", "View");
															return;
															
													
														} else {
															// Only this hint is sent for a two-digit token with
															// an unknown unit.
															pp.sendMessage(
																	Main.prefix + "§cBenutze als Zeitangabe hinter der Ziffer des 2. Argumentes 'h' oder 'd' für Hour oder Days.");
														}
													}
												}
											} else {
												/* Offline */
												String target = args[0];
												// A three-character token that does not start with
												// two digits is kept in the reason, and the ban is
												// permanent.
												msg = " ";
												for (i = 1; i < args.length; i++) {
													msg += args[i] + " ";
												}

												
												Manager.updateBan(target, pp, true, msg, true, 0);

												Main.sendMessage(Main.prefix + "§8§m---------------", "View");
												Main.sendMessage(Main.prefix + "§cDer Spieler " + target + " §e[Offline§e] §cwurde §4gebannt.", "View");
												Main.sendMessage(Main.prefix + "§7Verantwortlicher§8» §e" + pp.getName(), "View");
												Main.sendMessage(Main.prefix + "§7Grund§8» §c" + msg , "View");
												Main.sendMessage(Main.prefix + "§7Dauer§8» §e" + "Permanent" , "View");
												Main.sendMessage(Main.prefix + "§8§m---------------", "View");
												return;
											}
										} else {

											/* Offline */
											String target = args[0];
											// Any token length other than 2 or 3 makes the offline
											// ban permanent, with the reason taken from index 1
											// onward.
											msg = " ";
											for (i = 1; i < args.length; i++) {
												msg += args[i] + " ";
											}


											Manager.updateBan(target, pp, true, msg, true, 0);

											Main.sendMessage(Main.prefix + "§8§m---------------", "View");
											Main.sendMessage(Main.prefix + "§cDer Spieler " + target + " §e[Offline§e] §cwurde §4gebannt.", "View");
											Main.sendMessage(Main.prefix + "§7Verantwortlicher§8» §e" + pp.getName(), "View");
											Main.sendMessage(Main.prefix + "§7Grund§8» §c" + msg , "View");
											Main.sendMessage(Main.prefix + "§7Dauer§8» §e" + "Permanent" , "View");
											Main.sendMessage(Main.prefix + "§8§m---------------", "View");
											return;
											
										
										}
									}
								} else {
									if (args.length == 2) {
										String target = args[0];
										msg = " ";
										for (i = 1; i < args.length; i++) {
											msg += args[i] + " ";
										}


										Manager.updateBan(target, pp, true, msg, true, 0);


										Main.sendMessage(Main.prefix + "§8§m---------------", "View");
										Main.sendMessage(Main.prefix + "§cDer Spieler " + target + " §e[Offline§e] §cwurde §4gebannt.", "View");
										Main.sendMessage(Main.prefix + "§7Verantwortlicher§8» §e" + pp.getName(), "View");
										Main.sendMessage(Main.prefix + "§7Grund§8» §c" + msg , "View");
										Main.sendMessage(Main.prefix + "§7Dauer§8» §e" + "Permanent" , "View");
										Main.sendMessage(Main.prefix + "§8§m---------------", "View");
										return;
									} else {
										pp.sendMessage(Main.prefix + "§c/Ban <Spieler> [Zeit] <Grund>");
									}
								}
							} else {
								pp.sendMessage(Main.prefix + "§c/Ban <Spieler> [Zeit] <Grund>");

							}
						}
					} else {
						// Nothing changes for a name that banned() reports, so an existing timed
						// ban is neither extended nor replaced by this command.
						pp.sendMessage(Main.prefix + "§cDer Spieler " + args[0] + " ist bereits gebannt!");
					}
				} else {
					// Sent when only the player name, or nothing, follows the command.
					pp.sendMessage(Main.prefix + "§c/Ban <Spieler> [Zeit] <Grund>");
				}
			} else {
				// A player without the ban node gets this refusal before any argument is looked
				// at.
				pp.sendMessage(Main.prefix + "§cKeine Rechte!");
			}

		} else {
			// sender.sendMessage is used because the sender is not a ProxiedPlayer here.
			sender.sendMessage(Main.prefix + "§cDu musst ein Spieler sein, um diesen Command auszuführen.");
		}
	}

	/**
	 * Tests one character, not the whole string: true only for an ASCII digit at that index. The
	 * index must be below s.length(); callers check for length 2 or 3 before asking for indexes 0
	 * to 2, since charAt would otherwise throw StringIndexOutOfBoundsException.
	 */
	public static boolean isInteger(String s, int digit) {
		char c = s.charAt(digit);
		if (c >= '0' && c <= '9') {
			return true;
		}
		return false;

	}

	/**
	 * getPlayer returns null for a name not connected to this proxy. The resulting
	 * NullPointerException is caught and reported as offline, as is a player object that is no
	 * longer connected.
	 */
	public static boolean isOnline(String s) {
		try {
			if (net.md_5.bungee.api.ProxyServer.getInstance().getPlayer(s).isConnected()) {
				return true;
			} else {
				return false;
			}
		} catch (NullPointerException e) {
			return false;
		}
	}

	/**
	 * Any row for the name counts as banned, and so does a permanent ban, which is keyed by the
	 * name in the UUID column; the value of the Banned column is not read. A database error
	 * reports the name as not banned, so the ban proceeds.
	 */
	public boolean banned(String s) {
		// try-with-resources closes the statement on every exit, and under JDBC rules closing a
		// statement also closes its ResultSet.
		try (PreparedStatement ps = MySQL.getConnection().prepareStatement("SELECT Banned FROM Bann WHERE Name = ?")) {
			ps.setString(1, s);
			ResultSet rs = ps.executeQuery();
			// isPermanent is consulted only when no row matches, because || stops at the first
			// true operand.
			if (rs.next() || Manager.isPermanent(s)) {
				return true;
			} else {
				return false;
			}
		} catch (SQLException e) {
			return false;
		}
	}
}
