/*
 * Handles /unban for a permitted player. It takes exactly one name, removes a permanent ban
 * through Manager when isPermanent reports one, then deletes the matching rows from the Bann
 * table. Database or null-pointer failures are reported to the caller as "not banned".
 */
package com.SyraVex.PunishManager.Commands;

import com.SyraVex.PunishManager.Main.Main;
import com.SyraVex.PunishManager.MySQL.Manager;
import com.SyraVex.PunishManager.MySQL.MySQL;

import java.sql.PreparedStatement;
import java.sql.SQLException;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

public class Unban extends Command{

	public Unban(String name) {
		super(name);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void execute(CommandSender sender, String[] args) {
		if(sender instanceof ProxiedPlayer) {
			ProxiedPlayer pp = (ProxiedPlayer) sender;
			if(pp.hasPermission("BannManager.Unban")) {
				if(args.length == 1) {
					try {
						// The permanent-ban cleanup runs before the table delete, and it runs only
						// when Manager reports the name as permanent.
						if(Manager.isPermanent(args[0])) {
							Manager.deletePermanentBan(args[0]);
						}
						
						// The name is matched exactly as typed; the player does not have to be
						// online.
						PreparedStatement ps1 = MySQL.getConnection().prepareStatement("DELETE FROM Bann WHERE Name = ?");
						ps1.setString(1, args[0]);
						ps1.executeUpdate();
						ps1.close();
						// The row count from executeUpdate is not checked, so this message is also
						// sent when no row matched.
						pp.sendMessage(Main.prefix + "§aDu hast den Spieler §6" + args[0] + " §aentbannt!");				
					} catch (SQLException e) {
						pp.sendMessage(Main.prefix + "§cDer Spieler " + args[0] + " ist nicht gebannt!");
						e.printStackTrace();
					} catch (NullPointerException e) {
						pp.sendMessage(Main.prefix + "§cDer Spieler " + args[0] + " ist nicht gebannt!");
						e.printStackTrace();
					}
				} else {
					pp.sendMessage(Main.prefix + "§c/Unban <Spieler>");
				}
			} else {
				pp.sendMessage(Main.prefix + "§cKeine Rechte!");
			}
		} else {
			sender.sendMessage(Main.prefix + "§cDu musst ein Spieler sein, um diesen Command auszuführen.");
		}
	}
}
