/*
 * Entry point of the proxy plugin. On enable it copies the bundled default files, reads the MySQL
 * settings, connects, and reads the general config. It then sets the chat prefix, registers the
 * commands and listeners, and starts a task that calls Manager.updatePlayers every second. The
 * static fields here are shared state that the listeners read when building messages.
 */
package com.SyraVex.PunishManager.Main;

import com.SyraVex.PunishManager.Commands.Ban;
import com.SyraVex.PunishManager.Commands.Check;
import com.SyraVex.PunishManager.Commands.Kick;
import com.SyraVex.PunishManager.Commands.Mute;
import com.SyraVex.PunishManager.Commands.Unban;
import com.SyraVex.PunishManager.Commands.Unmute;
import com.SyraVex.PunishManager.Files.ConfigFile;
import com.SyraVex.PunishManager.Files.MySQLFile;
import com.SyraVex.PunishManager.Listener.Chat;
import com.SyraVex.PunishManager.Listener.Login;
import com.SyraVex.PunishManager.MySQL.Manager;
import com.SyraVex.PunishManager.MySQL.MySQL;
import com.google.common.io.ByteStreams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Plugin;

public class Main extends Plugin {

	public static String prefix;
	public static String servername;
	public static String unbanpage;

	@Override
	public void onEnable() {
		
		loadResource(this, "MySQL.yml");
		loadResource(this, "Configuration.yml");
		
		// The credentials must be read before connect, which uses them.
		MySQLFile.read();
		MySQL.connect();
		
		ConfigFile.read();
		
		// Set before register, so the listeners and commands always see a prefix.
		prefix = "§cPunish §8| §c";	
		register();
		schedule();
	}
	
	@Override
	public void onDisable() {
		MySQL.disconnect();
	}

	/**
	 * Sends msg to each online player holding "BannManager." + perm; for example, perm "Notify"
	 * checks BannManager.Notify.
	 */
	public static void sendMessage(String msg, String perm) {
		for (ProxiedPlayer all : ProxyServer.getInstance().getPlayers()) {
			if (all.hasPermission("BannManager." + perm)) {
				all.sendMessage(msg);
			}
		}		
	}
	
	public void register() {
		getProxy().getPluginManager().registerCommand(this, new Ban("Ban"));
		getProxy().getPluginManager().registerCommand(this, new Check("Check"));
		getProxy().getPluginManager().registerCommand(this, new Kick("Kick"));
		getProxy().getPluginManager().registerCommand(this, new Mute("Mute"));
		getProxy().getPluginManager().registerCommand(this, new Unmute("Unmute"));
		getProxy().getPluginManager().registerCommand(this, new Unban("Unban"));
		
		ProxyServer.getInstance().getPluginManager().registerListener(this, new Chat());
		ProxyServer.getInstance().getPluginManager().registerListener(this, new Login());
	}
	
	public void schedule() {
		ProxyServer.getInstance().getScheduler().schedule(this, new Runnable() {
			public void run() {
				Manager.updatePlayers();	
			}
		}, 1, 1, TimeUnit.SECONDS);
	}
		
	// Copies the bundled default file into the data folder if it is not there yet
	public static File loadResource(Plugin plugin, String resource) {
        File folder = plugin.getDataFolder();
        // mkdir creates only the last folder level.
        if (!folder.exists())
            folder.mkdir();
        File resourceFile = new File(folder, resource);
        try {
            if (!resourceFile.exists()) {
                // The empty file is created first; FileOutputStream then fills it with the bundled
                // copy.
                resourceFile.createNewFile();
                try (InputStream in = plugin.getResourceAsStream(resource);
                     OutputStream out = new FileOutputStream(resourceFile)) {
                    ByteStreams.copy(in, out);
                }
            }
        } catch (Exception e) {
            // The file is returned even after a failed copy, so callers may get an empty or
            // partial file.
            e.printStackTrace();
        }
        return resourceFile;
    }
	
}
