// Stand-in for the Bukkit API: the server's state, set anew by the stand-in server on each start.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
	public static PluginManager pluginManager = new PluginManager();
	public static BukkitScheduler scheduler = new BukkitScheduler();
	public static Map<String, World> worlds = new HashMap<String, World>();
	public static List<Player> players = new ArrayList<Player>();

	public static PluginManager getPluginManager() { return pluginManager; }
	public static BukkitScheduler getScheduler() { return scheduler; }
	public static World getWorld(String name) { return worlds.get(name); }
	public static List<Player> getOnlinePlayers() { return players; }
}
