/*
 * Enforces bans when a player connects to a server through the proxy. A permanent ban is checked
 * first, then a temporary one read from the Bann table via Manager. Banned players without the
 * BannManager.Bypass permission have the connection cancelled and are disconnected with the
 * banner, the reason, the expiry and the unban page. Players with the bypass permission get a
 * warning instead, and their ban record is removed.
 */
package com.SyraVex.PunishManager.Listener;

import com.SyraVex.PunishManager.Main.Main;
import com.SyraVex.PunishManager.MySQL.Manager;
import com.SyraVex.PunishManager.MySQL.MySQL;

import java.sql.PreparedStatement;
import java.sql.SQLException;

import net.md_5.bungee.api.event.ServerConnectEvent;
import net.md_5.bungee.api.plugin.Listener;
import net.md_5.bungee.event.EventHandler;

public class Login implements Listener {

	@SuppressWarnings("deprecation")
	@EventHandler
	public void onConnect(ServerConnectEvent e) {
		// Outer gate; the inner branches repeat both checks, so a permanent ban wins when both are
		// present.
		if (Manager.isPermanent(e.getPlayer().getName()) || Manager.isBanned(e.getPlayer()).equalsIgnoreCase("Temporary")) {
			if (Manager.isPermanent(e.getPlayer().getName())) {
				if (!e.getPlayer().hasPermission("BannManager.Bypass")) {
					// Cancelling stops the server switch; disconnect then drops the player from
					// the proxy.
					e.setCancelled(true); 
					e.getPlayer().disconnect("§cDu bist vom " + Main.servername + " Netzwerk gebannt!\n" + "\n" + "§7Verantwortlicher§8» §e" + Manager.getPermanentBanner(e.getPlayer().getName()) + "\n" + "§7Grund§8» §c" + Manager.getPermanentReason(e.getPlayer().getName()) + "\n" + "§7Ablauf§8» §ePermanent\n" + "§fDu kannst auf §a" + Main.unbanpage + " §feinen Entbannungsantrag stellen");
				} else {
					// Bypass holders are not kicked; their permanent ban is deleted so the warning
					// appears only once.
					e.getPlayer().sendMessage(Main.prefix + "§4Achtung! §cDer Spieler §4" + Manager.getPermanentBanner(e.getPlayer().getName()) + " §chat versucht dich zu bannen während du offline warst.");
					e.getPlayer().sendMessage(Main.prefix + "§c§oDu wirst nun automatisch vom System entbannt.");
					Manager.deletePermanentBan(e.getPlayer().getName());
				}	
			} else if (Manager.isBanned(e.getPlayer()).equalsIgnoreCase("Temporary")) {
				if (!e.getPlayer().hasPermission("BannManager.Bypass")) {
					e.setCancelled(true);
					// Manager.convert turns the stored ban time into the text shown after
					// "Ablauf".
					e.getPlayer().disconnect("§cDu bist vom " + Main.servername + " Netzwerk gebannt!\n" + "\n" + "§7Verantwortlicher§8» §e" + Manager.getBanner(e.getPlayer()) + "\n" + "§7Grund§8» §c" + Manager.getBanReason(e.getPlayer()) + "\n" + "§7Ablauf§8» §e" + Manager.convert(Manager.getBanTime(e.getPlayer().getName())) + "\n" + "§fDu kannst auf §a" + Main.unbanpage + " §feinen Entbannungsantrag stellen");
				} else {
					
					e.getPlayer().sendMessage(Main.prefix + "§4Achtung! §cDer Spieler §4" + Manager.getBanner(e.getPlayer()) + " §chat versucht dich zu bannen während du offline warst.");
					e.getPlayer().sendMessage(Main.prefix + "§c§oDu wirst nun automatisch vom System entbannt.");
					
					// The temporary ban is removed here with SQL directly on the Bann table,
					// matched by player name; SQL errors are ignored.
					try (PreparedStatement ps1 = MySQL.getConnection().prepareStatement("DELETE FROM Bann WHERE Name = ?")) {
						ps1.setString(1, e.getPlayer().getName());
						ps1.executeUpdate();
					} catch (SQLException e1) {}
				}	
			}
		}
	}
}
