/*
 * Handles the /teleporter command for players only: the first argument picks a subcommand, which
 * checks its permission and argument count and then acts through the manager or the shared Cache.
 * The create and remove subcommands check existence first for a specific message, but the manager
 * can still refuse silently when its event is cancelled. The teleporter subcommand toggles a
 * block-editing mode by putting the player into Cache.addBlocksCache or Cache.removeBlocksCache
 * and mapping them to the teleporter in Cache.aktTeleporter, and the two modes exclude each other.
 * Only an unknown first word returns false.
 */
package de.ixteza.TeleportManager.commands;

import de.ixteza.TeleportManager.TeleportManagerPlugin;
import de.ixteza.TeleportManager.utils.Cache;
import de.ixteza.TeleportManager.utils.Teleporter;

import org.bukkit.ChatColor;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * 
 * Die TeleportCommand:
 * <i>/teleporter</i>
 */
public class TeleportCommand implements CommandExecutor {

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String cmdLabel, String[] args) {
		// Non-players are rejected first because every later branch casts the sender to Player.
		if (!(sender instanceof Player)) {
			sender.sendMessage(ChatColor.RED + "Sie müssen Spieler sein, um diesen Befehl benutzen zu können!");
			return true;
		}
		// A bare /teleporter shows the help text and still counts as handled.
		if (args.length == 0) return sendUsage(sender);
		
		Player player = (Player)sender; //Der Player
		String arg = args[0]; //Das erste Wort
		
		// Subcommand words match case-insensitively, but teleporter names in args[1] are looked up
		// exactly as typed.
		if (arg.equalsIgnoreCase("create")) {
			if (!player.hasPermission("TeleportManager.create")) return this.sendPermission(player);
			if (args.length != 2) return this.sendUsage(sender);
			
			String name = args[1];
			// createTeleporter would also return null for a duplicate, but without any message.
			if (TeleportManagerPlugin.getManager().existsTeleporter(name)) {
				player.sendMessage(ChatColor.RED + "Dieser Teleporter existiert bereits!");
				return true;
			}
			
			// A null result here means a listener cancelled the CreateTeleporterEvent, so the
			// player gets no reply.
			if (TeleportManagerPlugin.getManager().createTeleporter(name) != null)
				player.sendMessage(ChatColor.GREEN + "Teleporter " + name + " erstellt!");
			return true;
		} else if (arg.equalsIgnoreCase("remove")) {
			if (!player.hasPermission("TeleportManager.remove")) return this.sendPermission(player);
			if (args.length != 2) return this.sendUsage(sender);
			
			String name = args[1];
			if (!TeleportManagerPlugin.getManager().existsTeleporter(name)) {
				player.sendMessage(ChatColor.RED + "Dieser Teleporter existiert nicht!");
				return true;
			}
			
			// Removal can likewise be cancelled silently; on success the manager also drops
			// Cache.aktTeleporter entries that point to this teleporter.
			if (TeleportManagerPlugin.getManager().removeTeleporter(name))
				player.sendMessage(ChatColor.GREEN + "Der Teleporter wurde gelöscht!");
			return true;
		} else if (arg.equalsIgnoreCase("list")) {
			if (args.length != 1) return this.sendUsage(sender);
			if (!player.hasPermission("TeleportManager.list")) return this.sendPermission(player);
			
			//Fügt die Teleporter Namen zu einem String zusammen.
			StringBuilder builder = new StringBuilder();
			// getTeleporters builds a new list from the HashMap on each call, so names appear in
			// map order; for teleporters a and b the result is "a, b", and with none the message
			// ends after the colon.
			for (int i = 0; i < TeleportManagerPlugin.getManager().getTeleporters().size(); i++) {
				Teleporter teleporter = TeleportManagerPlugin.getManager().getTeleporters().get(i);
				if (i != 0) builder.append(", ");
				builder.append(teleporter.getName());
			}
			player.sendMessage("Die vorhandenen Teleporter: " + builder.toString()); //Nachricht an den Spieler senden.
			return true;
		} else if (arg.equalsIgnoreCase("signs")) {
			if (args.length != 1) return this.sendUsage(sender);
			if (!player.hasPermission("TeleportManager.signs")) return this.sendPermission(player);
			
			player.sendMessage("------- " + ChatColor.GOLD + "Die Schilder" + ChatColor.WHITE + " -------");
			// Only coordinates are listed, not the world of each sign.
			for (Block block : TeleportManagerPlugin.getManager().getSigns())
				player.sendMessage("- X: " + block.getX() + ", Y: " + block.getY() + ", Z: " + block.getZ());
			return true;
		} else if (arg.equalsIgnoreCase("teleporter")) {
			// Expects exactly /teleporter teleporter NAME ACTION; the name is resolved before any
			// permission check.
			if (args.length != 3) return this.sendUsage(sender);
			String teleporterName = args[1];
			String aktion = args[2];
			Teleporter teleporter = TeleportManagerPlugin.getManager().getTeleporter(teleporterName);
			if (teleporter == null) {
				player.sendMessage(ChatColor.RED + "Es existiert kein Teleporter mit dem Namen " + teleporterName);
				return true;
			}
			
			if (aktion.equalsIgnoreCase("addBlock")) {
				if (!player.hasPermission("TeleportManager.teleporter.addBlock")) return this.sendPermission(player);
				// The add and remove modes exclude each other, so a player who is removing blocks
				// must end that mode first.
				if (Cache.removeBlocksCache.contains(player)) {
					player.sendMessage(ChatColor.RED + "Sie entfernen bereits Blöcke!");
					return true;
				}
				// Running addBlock again toggles the mode off and clears the player's
				// Cache.aktTeleporter entry, whichever NAME is given this time.
				if (Cache.addBlocksCache.contains(player)) {
					Cache.addBlocksCache.remove(player);
					Cache.aktTeleporter.remove(player);
					player.sendMessage(ChatColor.GOLD + "Blöcke Hinzufügen abgebrochen!");
				} else {
					Cache.addBlocksCache.add(player);
					// Cache.aktTeleporter holds the teleporter each player is currently editing.
					Cache.aktTeleporter.put(player, teleporter);
					player.sendMessage(ChatColor.GOLD + "Klicken sie jetzt auf die Blöcke, die sie hinzufügen möchten!");
				}
				return true;
			} else if (aktion.equalsIgnoreCase("removeBlock")) {
				if (!player.hasPermission("TeleportManager.teleporter.removeBlock")) return this.sendPermission(player);
				if (Cache.addBlocksCache.contains(player)) {
					player.sendMessage(ChatColor.RED + "Sie erstelen bereits Blöcke!");
					return true;
				}
				if (Cache.removeBlocksCache.contains(player)) {
					Cache.removeBlocksCache.remove(player);
					Cache.aktTeleporter.remove(player);
					player.sendMessage(ChatColor.GOLD + "Blöcke Löschung abgebrochen!");
				} else {
					Cache.removeBlocksCache.add(player);
					Cache.aktTeleporter.put(player, teleporter);
					player.sendMessage(ChatColor.GOLD + "Klicken sie jetzt auf die Blöcke, die sie entfernen möchten!");
				}
				return true;
			} else if (aktion.equalsIgnoreCase("clearBlocks")) {
				if (!player.hasPermission("TeleportManager.teleporter.clearBlocks")) return this.sendPermission(player);
				// Unlike addBlock and removeBlock, this acts at once without entering a mode.
				teleporter.removeAllBlocks();
				player.sendMessage(ChatColor.GREEN + "Alle Blöcke wurden entfernt!");
				return true;
			} else if (aktion.equalsIgnoreCase("setZiel")) {
				if (!player.hasPermission("TeleportManager.teleporter.setZiel")) return this.sendPermission(player);
				// The player's full location, including yaw and pitch, becomes the target;
				// saveTeleporters stores all six values.
				teleporter.setZiel(player.getLocation());
				player.sendMessage(ChatColor.GREEN + "Ziel gesetzt!");
				return true;
			}
			
			// An unknown action falls back to the help text.
			return this.sendUsage(sender);
		}
		
		// Returning false makes Bukkit show the command's usage from plugin.yml.
		return false;
	}
	
	/**
	 * Sendet die "keine Rechte" Nachricht an den Spieler player
	 * @param player Der Spieler, der die Nachricht erhalten soll
	 * @return true, diese Zeile dient nur zum return Code Sparen.
	 */
	private boolean sendPermission(Player player) {
		// Returns true so callers can return this call directly.
		player.sendMessage(ChatColor.RED + "Keine Rechte!");
		return true;
	}
	
	/**
	 * Sendet die Usage an den Absender
	 * @param sender Der Absender, der die Nachricht erhalten soll
	 * @return true, diese Zeile dient nur zum return Code Sparen.
	 */
	private boolean sendUsage(CommandSender sender) {
		// Lists create, remove, signs and the four teleporter actions, then returns true for
		// direct return by callers.
		sender.sendMessage(ChatColor.GREEN + "------" + ChatColor.WHITE + " Hilfe " + ChatColor.GREEN + "------");
		sender.sendMessage("-------------------");
		sender.sendMessage(ChatColor.YELLOW + "/teleporter create [NAME]: " + ChatColor.WHITE + " Erstellt einen Teleporter mit dem Namen [NAME]");
		sender.sendMessage(ChatColor.YELLOW + "/teleporter remove [NAME]: " + ChatColor.WHITE + " Löscht den Teleporter mit dem Namen [NAME]");
		sender.sendMessage(ChatColor.YELLOW + "/teleporter signs: " + ChatColor.WHITE + " Listet alle Teleporter Signs auf");
		sender.sendMessage(ChatColor.YELLOW + "/teleporter teleporter [NAME] addBlock: " + ChatColor.WHITE + " Fügt Blöcke zum Teleporter [NAME] hinzu");
		sender.sendMessage(ChatColor.YELLOW + "/teleporter teleporter [NAME] removeBlock: " + ChatColor.WHITE + " Entfernt Blöcke aus dem Teleporter [NAME]");
		sender.sendMessage(ChatColor.YELLOW + "/teleporter teleporter [NAME] clearBlocks: " + ChatColor.WHITE + "Löscht alle Blöcke des Teleporters [NAME]");
		sender.sendMessage(ChatColor.YELLOW + "/teleporter teleporter [NAME] setZiel: " + ChatColor.WHITE + " Setzt das Ziel des Teleporters [NAME]");
		return true;
	}
	
}
