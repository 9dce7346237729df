/*
 * Handles /unmute for a permitted player. It takes exactly one name and deletes that name's rows
 * from the Mute table. The current mute status is not checked first.
 */
package com.SyraVex.PunishManager.Commands;

import com.SyraVex.PunishManager.Main.Main;
import com.SyraVex.PunishManager.MySQL.MySQL;

import java.sql.PreparedStatement;
import java.sql.SQLException;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

public class Unmute extends Command{

	public Unmute(String name) {
		super(name);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void execute(CommandSender sender, String[] args) {
		if(sender instanceof ProxiedPlayer) {
			ProxiedPlayer pp = (ProxiedPlayer) sender;
			if(pp.hasPermission("BannManager.Unmute")) {
				if(args.length == 1) {
					try {		
						// The match is on the name exactly as typed; the player does not have to
						// be online.
						PreparedStatement ps1 = MySQL.getConnection().prepareStatement("DELETE FROM Mute WHERE Name = ?");
						ps1.setString(1, args[0]);
						ps1.executeUpdate();
						ps1.close();
						// The affected row count is ignored, so this reply is sent even when
						// nothing was deleted.
						pp.sendMessage(Main.prefix + "§aDu hast den Spieler §6" + args[0] + " §aentmuted!");				
					} catch (SQLException e) {
						pp.sendMessage(Main.prefix + "§cDer Spieler " + args[0] + " ist nicht gemuted!");
					} catch (NullPointerException e) {
						pp.sendMessage(Main.prefix + "§cDer Spieler " + args[0] + " ist nicht gemuted!");
					}
				} else {
					pp.sendMessage(Main.prefix + "§c/Unmute <Spieler>");
				}
			} else {
				sender.sendMessage(Main.prefix + "§cKeine Rechte!");
			}
		} else {
			sender.sendMessage(Main.prefix + "§cDu musst ein Spieler sein, um diesen Command auszuführen.");
		}		
	}
}
