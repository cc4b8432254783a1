package de.ixteza.TeleportManager;

import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public class TeleportManagerPlugin extends JavaPlugin {
	private static TeleportManagerPlugin instance;
	private static TeleportManager manager;
	public static Logger log;
	
	/**
	 * Wird ausgeführt, wenn das Plugin geladen wird. Wird als erstes ausgeführt. AUCH VOR onEnable().
	 */
	@Override
	public void onLoad() {
		// The logger is set in onLoad so it already exists when onEnable logs.
		log = this.getLogger();
		
		//Instance und Main Objekt erstellen.
		instance = this;
		manager = new TeleportManager(this);
	}
	
	/**
	 * Wird ausgeführt wenn das Plugin aktiviert wird. Wird nach onLoad() ausgeführt.
	 * Wird als zweites ausgeführt. (Nach onLoad())
	 */
	@Override
	public void onEnable() {
		// Covers onEnable running without a manager created by onLoad.
		if (manager == null) manager = new TeleportManager(this);
		manager.onEnable();
		log.info("Plugin aktiviert!");
	}
	
	/**
	 * Wird ausgeführt wenn das Plugin deaktiviert wird.
	 * Wird als drittes ausgeführt. (Nach onEnable())
	 */
	@Override
	public void onDisable() {
		manager.onDisable();
		log.info("Plugin deaktiviert!");
	}
	
	/**
	 * Gibt das Main Objekt des Plugins zurück.
	 * @return TeleportManager Main Objekt
	 */
	public static TeleportManager getManager() {
		return manager;
	}
	
	/**
	 * Gibt das TeleportManagerPlugin Objekt zurück.
	 * @return TeleportManagerPlugin Objekt.
	 */
	public static TeleportManagerPlugin getPlugin() {
		// When onLoad has not stored the instance yet, it is looked up by the registered plugin
		// name. The result stays null if no such plugin is found.
		if (instance == null) {
			//Wenn die Instance leer ist, wird sie aus dem Plugin Listing gezogen.
			Plugin plugin = Bukkit.getPluginManager().getPlugin("TeleportManager");
			if (plugin != null && plugin instanceof TeleportManagerPlugin)
				instance = (TeleportManagerPlugin)plugin;
		}
		
		return instance;
	}

}
