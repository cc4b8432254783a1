// Stand-in for the Bukkit API: a player, whose chat is kept and printed.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender {
	private final String name;
	private final Collection<String> permissions;
	private Location location;
	/** Every chat line the player received, without colour codes. */
	public final List<String> chat = new ArrayList<String>();

	/** A player holding the permission "op" has all of them. */
	public Player(String name, Location location, Collection<String> permissions) {
		this.name = name;
		this.location = location;
		this.permissions = permissions;
	}

	public String getName() { return name; }
	public Location getLocation() { return location; }

	public boolean hasPermission(String permission) {
		return permissions.contains("op") || permissions.contains(permission);
	}

	public void sendMessage(String message) {
		chat.add(ChatColor.stripColor(message));
		System.out.println("[" + name + "] " + chat.get(chat.size() - 1));
	}

	/** The player walks there (no teleport). */
	public void moveTo(Location location) {
		this.location = location;
	}

	public boolean teleport(Location location) {
		this.location = location;
		System.out.println(name + " teleportiert nach " + location);
		return true;
	}
}
