/*
 * Has the same shape as the create event: each event object has its own cancel flag, the class has
 * one handler list, and the teleporter given at construction is never replaced.
 */
package de.ixteza.TeleportManager.events;

import de.ixteza.TeleportManager.utils.Teleporter;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Wird aufgerufen, bevor ein Teleporter gelöscht wird. Wird das Event abgebrochen, wird er nicht gelöscht.
 */
public class RemoveTeleporterEvent extends Event implements Cancellable {
	/**
	 * Bukkit finds listeners through getHandlerList, so this static list must also be the one that
	 * getHandlers returns.
	 */
	private static final HandlerList handlers = new HandlerList();
	private Teleporter teleporter;
	private boolean cancelled;
	
	public RemoveTeleporterEvent(Teleporter teleporter) {
		this.teleporter = teleporter;
	}
	
	public Teleporter getTeleporter() {
		return this.teleporter;
	}
	
	@Override
	public boolean isCancelled() {
		return this.cancelled;
	}
	
	@Override
	public void setCancelled(boolean cancel) {
		this.cancelled = cancel;
	}
	
	@Override
	public HandlerList getHandlers() {
		return handlers;
	}
	
	public static HandlerList getHandlerList() {
		return handlers;
	}
}
