// Stand-in for a Minecraft server, not the real thing: loads the plug-in from plugin.yml and takes players' actions typed on standard input.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

/**
 * Reads plugin.yml, builds the plug-in's commands from it, creates and enables the main class,
 * then passes each typed line to line, which advances the scheduler, changes the shared players
 * and blocks, or fires events at the plug-in. Unlike a real server, it has no clock of its own,
 * and it keeps only sign text between runs.
 */
public class StandInServer {
	/** The world's signs, kept between runs as a real server keeps its world. */
	private static final File worldFile = new File("world/signs.yml");
	private final World world = new World("world");
	private final JavaPlugin plugin;
	private final CommandSender console = new CommandSender() {
		public void sendMessage(String message) { System.out.println("[Konsole] " + ChatColor.stripColor(message)); }
	};

	/** Starts a fresh server in the working folder and loads and enables the plug-in named by plugin.yml. */
	@SuppressWarnings("unchecked")
	public StandInServer() throws ReflectiveOperationException {
		Bukkit.pluginManager = new PluginManager();
		Bukkit.scheduler = new BukkitScheduler();
		Bukkit.players.clear();
		Bukkit.worlds.clear();
		Bukkit.worlds.put(world.getName(), world);
		HandlerList.unregisterAll();
		YamlConfiguration signs = YamlConfiguration.loadConfiguration(worldFile);
		for (String key : signs.getKeys(false)) {
			String[] xyz = key.split(",");
			block(xyz, 0).signLines = ((List<String>) signs.get(key)).toArray(new String[4]);
		}

		Map<String, Object> yml = new Yaml().load(StandInServer.class.getResourceAsStream("/plugin.yml"));
		Map<String, PluginCommand> commands = new LinkedHashMap<String, PluginCommand>();
		Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) yml.get("commands");
		if (declared != null) for (Map.Entry<String, Map<String, Object>> e : declared.entrySet())
			commands.put(e.getKey(), new PluginCommand(String.valueOf(e.getValue().getOrDefault("usage", "/<command>"))));
		plugin = (JavaPlugin) Class.forName((String) yml.get("main")).getDeclaredConstructor().newInstance();
		plugin.init((String) yml.get("name"), commands);
		Bukkit.pluginManager.addPlugin(plugin);
		plugin.onLoad();
		plugin.onEnable();
	}

	/** Takes one typed line; false after stop. */
	public boolean line(String line) {
		String[] w = line.trim().split("\\s+");
		Player player = player(w[0]);
		if (w[0].equals("stop")) {
			stop();
			return false;
		} else if (w[0].equals("wait")) {
			// A real server's scheduler ticks twenty times a second by itself, but here ticks pass
			// only on this line: wait 3 runs 60 ticks at once, so every repeating task that falls
			// due fires back to back with no real delay.
			for (int i = 0; i < Integer.parseInt(w[1]) * 20; i++) Bukkit.scheduler.tick();
		} else if (w[0].equals("join")) {
			Bukkit.players.add(new Player(w[1], new Location(world, 0, 64, 0), Arrays.asList(w).subList(2, w.length)));
		} else if (w[0].equals("look")) {
			String[] lines = block(w, 1).signLines;
			System.out.println(lines == null ? "Kein Schild" : String.join(" | ", lines));
		} else if (w[0].startsWith("/")) {
			command(console, w, 0);
		} else if (player == null || w.length < 2) {
			System.out.println("Unbekannt: " + line);
		} else {
			act(player, w, line);
		}
		return true;
	}

	private void act(Player player, String[] w, String line) {
		if (w[1].startsWith("/")) {
			command(player, w, 1);
		} else if (w[1].equals("goto")) {
			player.moveTo(new Location(world, Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]),
					w.length > 6 ? Float.parseFloat(w[5]) : 0, w.length > 6 ? Float.parseFloat(w[6]) : 0));
		} else if (w[1].equals("sign")) {
			String[] lines = Arrays.copyOf(line.trim().split("\\s+", 6)[5].split("\\|", -1), 4);
			for (int i = 0; i < 4; i++) if (lines[i] == null) lines[i] = "";
			Block block = block(w, 2);
			block.signLines = new String[] {"", "", "", ""};
			SignChangeEvent event = new SignChangeEvent(block, player, lines);
			Bukkit.getPluginManager().callEvent(event);
			if (!event.isCancelled()) block.signLines = event.getLines();
		} else if (w[1].equals("click")) {
			// Every click is fired as a right-click on the block, while a real server also fires
			// left-click actions.
			Bukkit.getPluginManager().callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, block(w, 2)));
		} else if (w[1].equals("break")) {
			BlockBreakEvent event = new BlockBreakEvent(block(w, 2), player);
			Bukkit.getPluginManager().callEvent(event);
			if (!event.isCancelled()) event.getBlock().signLines = null;
		} else if (w[1].equals("quit")) {
			Bukkit.getPluginManager().callEvent(new PlayerQuitEvent(player));
			Bukkit.players.remove(player);
		} else {
			System.out.println("Unbekannt: " + line);
		}
	}

	/** /LABEL ARGS...: the command's executor, and its usage when that returns false. */
	private void command(CommandSender sender, String[] w, int at) {
		PluginCommand command = plugin.getCommand(w[at].substring(1));
		if (command == null) sender.sendMessage("Unbekannter Befehl: " + w[at]);
		else command.execute(sender, w[at].substring(1), Arrays.copyOfRange(w, at + 1, w.length));
	}

	public Player player(String name) {
		for (Player player : Bukkit.getOnlinePlayers())
			if (player.getName().equals(name)) return player;
		return null;
	}

	public Block block(String[] w, int at) {
		return world.getBlockAt(Integer.parseInt(w[at]), Integer.parseInt(w[at + 1]), Integer.parseInt(w[at + 2]));
	}

	/** Disables the plug-in and keeps the world's signs. */
	public void stop() {
		plugin.onDisable();
		HandlerList.unregisterAll();
		YamlConfiguration signs = new YamlConfiguration();
		for (Map.Entry<String, Block> e : world.getBlocks().entrySet())
			if (e.getValue().signLines != null) signs.set(e.getKey(), new ArrayList<String>(Arrays.asList(e.getValue().signLines)));
		try {
			signs.save(worldFile);
		} catch (IOException e) {
			System.out.println("Welt nicht gespeichert: " + e);
		}
	}

	public static void main(String[] args) throws Exception {
		System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %4$s: %5$s%n");
		StandInServer server = new StandInServer();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;) {
			try {
				if (!line.isBlank() && !server.line(line)) return;
			} catch (RuntimeException e) {
				System.out.println("Fehler: " + e);
			}
		}
		server.stop();
	}
}
