package de.ixteza.TeleportManager;

import de.ixteza.TeleportManager.commands.TeleportCommand;
import de.ixteza.TeleportManager.events.CreateTeleporterEvent;
import de.ixteza.TeleportManager.events.RemoveTeleporterEvent;
import de.ixteza.TeleportManager.listeners.TeleportListener;
import de.ixteza.TeleportManager.utils.Cache;
import de.ixteza.TeleportManager.utils.TeleportScheduler;
import de.ixteza.TeleportManager.utils.Teleporter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

/**
 * 
 * Das Main Objekt
 */
public class TeleportManager {
	public TeleportManagerPlugin p;
	public static File teleportersFile = new File("plugins/TeleportManager/teleporters.yml");
	public static File signsFile = new File("plugins/TeleportManager/signs.yml");
	private Map<String,Teleporter> teleporters = new HashMap<String,Teleporter>();
	private List<Block> signs = new ArrayList<Block>();
	private int verbleibendeZeit;
	private int schedulerID;
	
	public TeleportManager(TeleportManagerPlugin plugin) {
		this.p = plugin;
	}
	
	/**
	 * Wird ausgeführt, wenn das Plugin aktiviert wird.
	 */
	public void onEnable() {
		// Writing the defaults first on a fresh install means load reads 180 from the file.
		if (!Config.configFile.exists())
			Config.save();
		Config.load();
		// Saving right after load rewrites the file holding only WaitTime, in the layout save
		// produces.
		Config.save();
		this.loadSigns();
		this.loadTeleporters();
		this.verbleibendeZeit = Config.WaitTime;
		Bukkit.getPluginManager().registerEvents(new TeleportListener(), p);
		p.getCommand("teleporter").setExecutor(new TeleportCommand());
		// Runs every 20 ticks after a first delay of 20 ticks, once per second at the normal 20
		// ticks per second. The ID is kept so onDisable can cancel the task.
		this.schedulerID = Bukkit.getScheduler().scheduleSyncRepeatingTask(p, new TeleportScheduler(), 20, 20);
	}
	
	/**
	 * Wird ausgeführt, wenn das Plugin deaktiviert wird.
	 */
	public void onDisable() {
		// Stops the repeating task started in onEnable before the files are written.
		Bukkit.getScheduler().cancelTask(this.schedulerID);
		this.saveSigns();
		this.saveTeleporters();
	}
	
	/**
	 * Lädt die signs aus der signs.yml
	 */
	public void loadSigns() {
		// Each top-level key is one sign. Key names are ignored, since saveSigns writes Schild0,
		// Schild1 and so on.
		YamlConfiguration config = YamlConfiguration.loadConfiguration(signsFile);
		for (String key : config.getKeys(false)) {
			ConfigurationSection section = config.getConfigurationSection(key);
			World world = Bukkit.getWorld(section.getString("World"));
			if (world == null) continue; //Welt nicht geladen
			Location loc = new Location(world, section.getInt("X"), section.getInt("Y"), section.getInt("Z"));
			Block block = world.getBlockAt(loc);
			// addSign skips blocks that are no longer signs, so they are not kept and drop out on
			// the next save, as do signs in a world that is not loaded.
			this.addSign(block);
		}
	}
	
	/**
	 * Speichert die signs in die signs.yml
	 */
	public void saveSigns() {
		YamlConfiguration config = new YamlConfiguration();
		// Keys are numbered by list position and rebuilt from 0 on every save, so a sign's key can
		// change between saves.
		for (int i = 0; i < signs.size(); i++) {
			Block block = signs.get(i);
			ConfigurationSection section = config.createSection("Schild" + i);
			section.set("World", block.getWorld().getName());
			section.set("X", block.getX());
			section.set("Y", block.getY());
			section.set("Z", block.getZ());
		}
		
		try {
			config.save(signsFile);
		} catch (Exception e) {
			TeleportManagerPlugin.log.severe("Konnte " + signsFile + " nicht speichern: " + e);
		}
	}
	
	/**
	 * Läd die Teleporter aus der teleporters.yml
	 */
	public void loadTeleporters() {
		// One section per teleporter name. It holds any number of block sub-sections plus an
		// optional Ziel section with world, coordinates, yaw and pitch.
		YamlConfiguration config = YamlConfiguration.loadConfiguration(teleportersFile);
		for (String teleporterName : config.getKeys(false)) {
			ConfigurationSection teleporterSection = config.getConfigurationSection(teleporterName);
			// Goes through createTeleporter, so the CreateTeleporterEvent also fires for
			// teleporters read from disk.
			Teleporter teleporter = this.createTeleporter(teleporterName);
			if (teleporter == null) continue; //Abgebrochen oder bereits vorhanden
			for (String key : teleporterSection.getKeys(false)) {
				// Every key except Ziel is read as a block section, whatever its name. Blocks and a Ziel
				// in a world that is not loaded are skipped and drop out on the next save.
				if (key.equals("Ziel"))
					continue; //Ziel = extra behandeln
				ConfigurationSection section = teleporterSection.getConfigurationSection(key);
				
				//Block zum Teleporter hinzufügen:
				World world = Bukkit.getWorld(section.getString("World"));
				if (world == null) continue; //Welt nicht geladen
				Location loc = new Location(world, section.getInt("X"), section.getInt("Y"), section.getInt("Z"));
				Block block = world.getBlockAt(loc);
				teleporter.addBlock(block);
			}
			
			//Ziel setzen:
			if (teleporterSection.contains("Ziel") && Bukkit.getWorld(teleporterSection.getString("Ziel.World")) != null) {
				// Ziel coordinates are read as doubles, so the exact position survives. Block
				// entries use whole block coordinates instead.
				Location zielLoc = new Location(Bukkit.getWorld(teleporterSection.getString("Ziel.World")), teleporterSection.getDouble("Ziel.X"), teleporterSection.getDouble("Ziel.Y"), teleporterSection.getDouble("Ziel.Z"),
						Float.parseFloat(teleporterSection.getString("Ziel.Yaw")), Float.parseFloat(teleporterSection.getString("Ziel.Pitch")));
				teleporter.setZiel(zielLoc);
			}
		}
	}
	
	/**
	 * Speichert alle Teleporter in die teleporters.yml
	 */
	public void saveTeleporters() {
		YamlConfiguration config = new YamlConfiguration();
		for (Teleporter teleporter : this.getTeleporters()) {
			// Teleporter names become top-level YAML keys.
			ConfigurationSection section = config.createSection(teleporter.getName());
			for (int i = 0; i < teleporter.getBlocks().size(); i++) {
				Block block = teleporter.getBlocks().get(i);
				ConfigurationSection blockSection = section.createSection("Block" + i);
				blockSection.set("World", block.getWorld().getName());
				blockSection.set("X", block.getX());
				blockSection.set("Y", block.getY());
				blockSection.set("Z", block.getZ());
			}
			
			// Without a Ziel only block sections are written, and loading then leaves the target
			// unset.
			if (teleporter.getZiel() != null) {
				ConfigurationSection zielSection = section.createSection("Ziel");
				zielSection.set("World", teleporter.getZiel().getWorld().getName());
				zielSection.set("X", teleporter.getZiel().getX());
				zielSection.set("Y", teleporter.getZiel().getY());
				zielSection.set("Z", teleporter.getZiel().getZ());
				zielSection.set("Yaw", teleporter.getZiel().getYaw());
				zielSection.set("Pitch", teleporter.getZiel().getPitch());
			}
		}
		
		try {
			config.save(teleportersFile);
		} catch (Exception e) {
			TeleportManagerPlugin.log.severe("Konnte " + teleportersFile + " nicht speichern: " + e);
		}
	}
	
	/**
	 * Gibt eine Map von allen Teleportern zurück.
	 * Der String ist der Name des Teleporters und der Teleporter Object.
	 * @return Map von allen Teleportern
	 */
	public Map<String,Teleporter> getTeleporterMap() {
		// Returns the live map, so changes go straight into the manager's state.
		return this.teleporters;
	}
	
	/**
	 * Gibt eine Liste mit allen Teleportern zurück
	 * @return List mit allen Teleportern
	 */
	public List<Teleporter> getTeleporters() {
		// Builds a fresh list on every call. Its order follows the HashMap and is unspecified.
		List<Teleporter> list = new ArrayList<Teleporter>();
		
		for (Map.Entry<String,Teleporter> e : teleporters.entrySet())
			list.add(e.getValue());
		
		return list;
	}
	
	/**
	 * Wenn ein Teleporter mit dem Namen name existiert,
	 * dann wird dieser zurück gegeben, wenn nicht wird null zurück gegeben
	 * @param name
	 * @return Teleporter, wenn er existiert, null wenn er nicht existiert
	 */
	public Teleporter getTeleporter(String name) {
		return this.teleporters.get(name);
	}
	
	/**
	 * Erstellt einen Teleporter mit dem Namen name
	 * @param name
	 * @return Der Teleporter, oder null wenn er nicht erstellt werden konnte.
	 */
	public Teleporter createTeleporter(String name) {
		// A duplicate name returns null without firing the event.
		if (this.existsTeleporter(name)) return null; //Hat bereits einen Teleporter
		
		Teleporter teleporter = new Teleporter(name);
		CreateTeleporterEvent event = new CreateTeleporterEvent(teleporter);
		Bukkit.getPluginManager().callEvent(event);
		if (event.isCancelled()) return null;

		// Stored only after the event went through without being cancelled.
		this.teleporters.put(name, teleporter);
		return teleporter;
	}
	
	/**
	 * Entfernt einen Teleporter mit dem namen name
	 * @param name
	 * @return true wenn es entfernt wurde, false wenn der Teleporter nicht existiert hat oder die Löschung abgebrochen worden ist.
	 */
	public boolean removeTeleporter(String name) {
		if (!teleporters.containsKey(name)) return false; //Hat keinen Teleporter
		
		RemoveTeleporterEvent event = new RemoveTeleporterEvent(this.getTeleporter(name));
		Bukkit.getPluginManager().callEvent(event);
		if (event.isCancelled()) return false; //Event wurde abgebrochen
		
		// Drops the cached entries of players whose current teleporter is the one being removed.
		for (Iterator<Map.Entry<Player,Teleporter>> it = Cache.aktTeleporter.entrySet().iterator(); it.hasNext();) {
			Teleporter teleporter = it.next().getValue();
			if (teleporter.getName().equals(name))
				it.remove();
		}
		this.teleporters.remove(name);
		return true;
	}
	
	/**
	 * Gibt zurück, ob oder nicht es einen Teleporter mit dem namen name gibt.
	 * @param name
	 * @return boolean
	 */
	public boolean existsTeleporter(String name) {
		return this.teleporters.containsKey(name);
	}

	/**
	 * Gibt alle Schilder, die mit dem Teleportsystem verknüpft sind, zurück.
	 * @return List mit allen Schildern, die mit dem Teleportsystem verknüpft sind.
	 */
	public List<Block> getSigns() {
		// Returns the live list, so callers change the manager's signs directly.
		return this.signs;
	}
	
	/**
	 * Fügt ein neues Schild zum Teleportsystem hinzu.
	 * @param block Das Block Objekt von dem Schild.
	 */
	public void addSign(Block block) {
		// A block that is not a sign is ignored and not added.
		if (!(block.getState() instanceof Sign)) return;
		Sign sign = (Sign)block.getState();
		sign.setLine(0, "Teleport");
		sign.setLine(1, "in");
		sign.setLine(2, this.formatVerbleibendeZeit());
		sign.setLine(3, "");
		sign.update();
		// There is no duplicate check, so adding the same block twice lists it twice.
		this.signs.add(block);
	}
	
	/**
	 * Entfert ein Schild vom Teleportsystem.
	 * @param block Das Block Objekt des Schildes.
	 */
	public void removeSign(Block block) {
		// List.remove drops only the first matching entry.
		this.signs.remove(block);
	}
	
	/**
	 * Gibt zurück, ob ein Schild mit dem Teleportsystem verlinkt ist.
	 * @param block Das Block Objekt des Schildes.
	 * @return true wenn es mit dem System verknüpft ist.
	 */
	public boolean containsSign(Block block) {
		return this.signs.contains(block);
	}
	
	/**
	 * Gibt die verbleibende Zeit in Sekunden zurück.
	 * @return Die verbleibende Zeit in Sekunden.
	 */
	public int getVerbleibendeZeit() {
		return this.verbleibendeZeit;
	}
	
	/**
	 * Setzt die verbleibende Zeit in Sekunden.
	 * @param waitTime Die verbleibende Zeit in Sekunden.
	 */
	public void setVerbleibendeZeit(int waitTime) {
		this.verbleibendeZeit = waitTime;
	}
	
	/**
	 * Zeigt die verbleibende Zeit in der Form von 00:00 Min zurück.
	 * @return String formatierter String.
	 */
	public String formatVerbleibendeZeit() {
		// Example: 185 seconds gives "03:05 Min" and 45 gives "00:45 Min". Minutes are not capped,
		// so 6000 gives "100:00 Min".
		int zeit = this.getVerbleibendeZeit();
		
		int minuten = 0;
		if (zeit >= 60) {
			minuten = zeit / 60;
			zeit = zeit - minuten * 60;
		}
		
		StringBuilder builder = new StringBuilder();
		builder.append((minuten >= 10 ? minuten : "0" + minuten));
		builder.append(":");
		builder.append((zeit >= 10 ? zeit : "0" + zeit));
		builder.append(" Min");
		return builder.toString();
	}
	
	/**
	 * Compares block coordinates only, so any two points inside the same block match. Worlds are
	 * compared by reference.
	 */
	public static boolean isLocation(Location loc1, Location loc2) {
		if (loc1.getWorld() == loc2.getWorld() && loc1.getBlockX() == loc2.getBlockX() && loc1.getBlockY() == loc2.getBlockY() && loc1.getBlockZ() == loc2.getBlockZ())
			return true;
		return false;
	}

}
