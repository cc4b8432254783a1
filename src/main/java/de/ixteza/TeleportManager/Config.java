/*
 * Holds the teleport wait time in seconds as a static field, read from and written back to
 * config.yml.
 */
package de.ixteza.TeleportManager;

import java.io.File;

import org.bukkit.configuration.file.YamlConfiguration;

public class Config {
	public static File configFile = new File("plugins/TeleportManager/config.yml");
	public static int WaitTime = 180;
	
	public static void load() {
		YamlConfiguration config = YamlConfiguration.loadConfiguration(configFile);
		// A missing key yields 0, replacing the default of 180.
		WaitTime = config.getInt("WaitTime");
	}
	
	public static void save() {
		YamlConfiguration config = new YamlConfiguration();
		config.set("WaitTime", WaitTime);
		try {
			// Replaces the whole file with only WaitTime; failures are logged, not thrown.
			config.save(configFile);
		} catch (Exception e) {
			TeleportManagerPlugin.log.severe("Konnte " + configFile + " nicht speichern: " + e);
		}
	}

}
