/*
 * Loads Configuration.yml with the BungeeCord YAML provider and stores its server name and unban
 * page in static fields on Main, which the ban messages use; a failed read only prints the stack
 * trace.
 */
package com.SyraVex.PunishManager.Files;

import com.SyraVex.PunishManager.Main.Main;

import java.io.File;
import java.io.IOException;

import net.md_5.bungee.config.Configuration;
import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;

public class ConfigFile {

		public static void read() {
			try {
				// Relative path, resolved against the proxy's working directory.
				Configuration cfg = ConfigurationProvider.getProvider(YamlConfiguration.class).load(new File("plugins/PunishManager", "Configuration.yml"));
				Main.servername = cfg.getString("Servername");
				Main.unbanpage = cfg.getString("Unbanpage");
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

}
