/*
 * Turns signs whose first line is "[Teleporter]" into registered teleport signs, unregisters them
 * when broken, and lets players add or remove clicked blocks for a teleporter by right-clicking.
 * All per-player editing state lives in the static collections of Cache. A player's add or remove
 * mode and selected teleporter must already be stored there before clicks do anything. Quitting
 * clears all of it.
 */
package de.ixteza.TeleportManager.listeners;

import de.ixteza.TeleportManager.TeleportManagerPlugin;
import de.ixteza.TeleportManager.utils.Cache;
import de.ixteza.TeleportManager.utils.Teleporter;

import org.bukkit.ChatColor;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class TeleportListener implements Listener {

	@EventHandler
	public void createSignEvent(SignChangeEvent event) {
		// Signs already cancelled by another handler are ignored.
		if (event.isCancelled()) return;
		Player player = event.getPlayer();
		Block block = event.getBlock();
		if (event.getLine(0).equalsIgnoreCase("[Teleporter]")) {
			if (!player.hasPermission("TeleportManager.sign.create")) {
				player.sendMessage(ChatColor.RED + "Keine Rechte!");
				event.setCancelled(true);
				return;
			}
			TeleportManagerPlugin.getManager().addSign(block);
			player.sendMessage(ChatColor.GREEN + "Teleport Schild erstellt!");
			event.setCancelled(true);
		}
	}

	@EventHandler
	public void onBlockBreak(BlockBreakEvent event) {
		Player player = event.getPlayer();
		Block block = event.getBlock();
		// Only blocks the manager knows as teleport signs are handled; other breaks pass through
		// unchanged.
		if (TeleportManagerPlugin.getManager().containsSign(block)) {
			if (!player.hasPermission("TeleportManager.sign.remove")) {
				player.sendMessage(ChatColor.RED + "Keine Rechte!");
				event.setCancelled(true);
				return;
			}
			TeleportManagerPlugin.getManager().removeSign(block);
			player.sendMessage(ChatColor.GREEN + "Teleportschild entfernt!");
		}
	}

	@EventHandler
	public void onPlayerInteract(PlayerInteractEvent event) {
		Player player = event.getPlayer();
		Block block = event.getClickedBlock();
		// This check must stay before any use of block, which is only a real clicked block for
		// block clicks.
		if (event.getAction() != Action.RIGHT_CLICK_BLOCK) return;
		// In add mode the block goes to the player's selected teleporter; a block already present
		// is reported and the event is not cancelled.
		if (Cache.addBlocksCache.contains(player)) {
			Teleporter teleporter = Cache.aktTeleporter.get(player);
			// Being in a mode without a selected teleporter does nothing.
			if (teleporter == null) return;
			if (teleporter.containsBlock(block)) {
				player.sendMessage(ChatColor.YELLOW + "Block bereits registriert!");
				return;
			}
			teleporter.addBlock(block);
			player.sendMessage(ChatColor.YELLOW + "Block registriert!");
			event.setCancelled(true);
		}
		if (Cache.removeBlocksCache.contains(player)) {
			Teleporter teleporter = Cache.aktTeleporter.get(player);
			if (teleporter == null) return;
			if (!teleporter.containsBlock(block)) {
				player.sendMessage(ChatColor.YELLOW + "Block nicht registriert!");
				return;
			}
			teleporter.removeBlock(block);
			player.sendMessage(ChatColor.YELLOW + "Block entfernt!");
			event.setCancelled(true);
		}
	}

	@EventHandler
	public void onPlayerQuit(PlayerQuitEvent event) {
		Player player = event.getPlayer();
		// Removes the player from every cached collection so no stale mode or selection is kept
		// after logout.
		if (Cache.aktTeleporter.containsKey(player)) Cache.aktTeleporter.remove(player);
		if (Cache.addBlocksCache.contains(player)) Cache.addBlocksCache.remove(player);
		if (Cache.removeBlocksCache.contains(player)) Cache.removeBlocksCache.remove(player);
	}
}
