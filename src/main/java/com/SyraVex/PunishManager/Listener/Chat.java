/*
 * Blocks chat from muted players on the proxy. On each chat event it asks Manager for the sender's
 * mute variety. For a permanent or temporary mute it cancels the message and tells the player the
 * reason and the duration.
 */
package com.SyraVex.PunishManager.Listener;

import com.SyraVex.PunishManager.Main.Main;
import com.SyraVex.PunishManager.MySQL.Manager;

import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.event.ChatEvent;
import net.md_5.bungee.api.plugin.Listener;
import net.md_5.bungee.event.EventHandler;

public class Chat implements Listener {
	
	@SuppressWarnings("deprecation")
	@EventHandler
	public void onChat(final ChatEvent e) {
		
		// Assumes every chat sender is a player, since the cast is unchecked.
		ProxiedPlayer pp = (ProxiedPlayer) e.getSender();
		
		// Messages starting with "/" are commands, so muted players can still run them.
		if(e.getMessage().startsWith("/")) return;
		
		if(Manager.getMutedVariety(pp).equalsIgnoreCase("Permanent")) {
			pp.sendMessage(Main.prefix + "§cDu bist aus dem Chat gemutet!");
			pp.sendMessage(Main.prefix + "§7Grund§8: §e" + Manager.getMuteReason(pp.getName()));
			pp.sendMessage(Main.prefix + "§7Dauer§8: §ePermanent");
			e.setCancelled(true);
		} else if(Manager.getMutedVariety(pp).equalsIgnoreCase("Temporary")) {
			pp.sendMessage(Main.prefix + "§cDu bist aus dem Chat gemutet!");
			pp.sendMessage(Main.prefix + "§7Grund§8: §e" + Manager.getMuteReason(pp.getName()));
			// For temporary mutes, Manager.convert formats the remaining mute time shown after
			// "Dauer".
			pp.sendMessage(Main.prefix + "§7Dauer§8: §e" + Manager.convert(Manager.getMuteTime(pp)));
			e.setCancelled(true);
		}
	}

}
