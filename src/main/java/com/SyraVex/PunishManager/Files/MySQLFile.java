/*
 * Loads MySQL.yml and copies its connection settings into MySQL's static fields. Main calls this
 * before MySQL.connect so the connection uses these values. On an IOException the trace is printed
 * and the fields keep their previous values.
 */
package com.SyraVex.PunishManager.Files;

import com.SyraVex.PunishManager.MySQL.MySQL;

import java.io.File;
import java.io.IOException;

import net.md_5.bungee.config.Configuration;
import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;

public class MySQLFile {

		public static void read() {
			try {
				Configuration cfg = ConfigurationProvider.getProvider(YamlConfiguration.class).load(new File("plugins/PunishManager", "MySQL.yml"));
				MySQL.host = cfg.getString("Host");
				// The port is kept as a string, as read from the YAML.
				MySQL.port = cfg.getString("Port");
				MySQL.database = cfg.getString("Database");
				MySQL.username = cfg.getString("Username");
				MySQL.password = cfg.getString("Password");
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

}
