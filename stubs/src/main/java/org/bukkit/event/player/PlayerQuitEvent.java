// Stand-in for the Bukkit API: a player leaves.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Carries no quit message, unlike Bukkit's.
 */
public class PlayerQuitEvent extends Event {
	private static final HandlerList handlers = new HandlerList();
	private final Player player;

	public PlayerQuitEvent(Player player) {
		this.player = player;
	}

	public Player getPlayer() { return player; }
	public HandlerList getHandlers() { return handlers; }
	public static HandlerList getHandlerList() { return handlers; }
}
