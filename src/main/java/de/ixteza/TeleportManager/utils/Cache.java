/*
 * Static per-player state: each player's selected teleporter and which players are adding or
 * removing blocks.
 */
package de.ixteza.TeleportManager.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.entity.Player;

public class Cache {
	public static Map<Player, Teleporter> aktTeleporter = new HashMap<Player, Teleporter>();
	public static List<Player> addBlocksCache = new ArrayList<Player>();
	public static List<Player> removeBlocksCache = new ArrayList<Player>();
}
