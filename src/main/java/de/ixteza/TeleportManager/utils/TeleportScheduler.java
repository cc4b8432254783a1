/*
 * Runs once per scheduled tick as a countdown. Each run writes the remaining time onto every
 * registered sign, then decrements the stored counter. When the value read at the start is zero or
 * less, it teleports every permitted online player standing on a registered block. The counter is
 * then reset to Config.WaitTime.
 */
package de.ixteza.TeleportManager.utils;

import de.ixteza.TeleportManager.Config;
import de.ixteza.TeleportManager.TeleportManager;
import de.ixteza.TeleportManager.TeleportManagerPlugin;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;

public class TeleportScheduler implements Runnable {

	@Override
	public void run() {
		int verbleibende_zeit = TeleportManagerPlugin.getManager().getVerbleibendeZeit();
		for (Block signBlock : TeleportManagerPlugin.getManager().getSigns()) {
			Sign sign = (Sign) signBlock.getState();
			sign.setLine(2, TeleportManagerPlugin.getManager().formatVerbleibendeZeit());
			sign.update(true);
		}
		// Uses the value read before the loop, so a run that reads 0 sets -1 and then fires below.
		TeleportManagerPlugin.getManager().setVerbleibendeZeit(verbleibende_zeit-1);
		if (verbleibende_zeit <= 0) {
			// Maps each block to its teleporter; if two teleporters share a block, the one
			// iterated last wins.
			Map<Block, Teleporter> blockList = new HashMap<Block, Teleporter>();
			for (Teleporter teleporter : TeleportManagerPlugin.getManager().getTeleporters()) {
				// Teleporters without a destination are skipped with a warning so their blocks
				// never trigger.
				if (teleporter.getZiel() == null) {
					TeleportManagerPlugin.log.warning("Für den Teleporter " + teleporter.getName() + " wurde kein Ziel festgelegt!");
					continue;
				}
				for (Block block : teleporter.getBlocks()) {
					blockList.put(block, teleporter);
				}
			}
			for (Player player : Bukkit.getOnlinePlayers()) {
				if (!player.hasPermission("TeleportManager.use")) continue;
				for (Map.Entry<Block, Teleporter> e : blockList.entrySet()) {
					Block block = e.getKey();
					Teleporter teleporter = e.getValue();
					// Matches if the block is at the player's feet position or one or two blocks
					// below it.
					if (TeleportManager.isLocation(player.getLocation().clone(), block.getLocation()) || TeleportManager.isLocation(player.getLocation().clone().subtract(0,1,0), block.getLocation())
					|| TeleportManager.isLocation(player.getLocation().clone().subtract(0,2,0), block.getLocation())) {
						player.teleport(teleporter.getZiel());
						// Stops after the first match so each player is teleported at most once
						// per cycle.
						break;
					}
				}
			}
			TeleportManagerPlugin.getManager().setVerbleibendeZeit(Config.WaitTime);
		}
	}
}
