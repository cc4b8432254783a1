/*
 * Drives the plug-in end to end through StandInServer's script lines, then checks chat replies,
 * sign text, teleporter state, the config file and the severe log. Each test starts with the
 * plugins and world folders deleted, a new server and operator A joined, so no saved data carries
 * over between tests. restart stops the server, builds a new one and rejoins A, so tests can check
 * what survives saving and loading. The helpers return A's newest chat line, a sign's lines joined
 * by '|', and a teleporter looked up in the manager.
 */
package de.ixteza.TeleportManager;

import static org.junit.Assert.*;

import de.ixteza.TeleportManager.events.CreateTeleporterEvent;
import de.ixteza.TeleportManager.events.RemoveTeleporterEvent;
import de.ixteza.TeleportManager.utils.Cache;
import de.ixteza.TeleportManager.utils.Teleporter;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.junit.Before;
import org.junit.Test;

import standin.StandInServer;

/**
 * Startet das Plugin im Stand-in Server (plugin.yml, onLoad, onEnable) in einem leeren Ordner und spielt Spieler.
 */
public class TeleportManagerTest {
	private StandInServer server;

	@Before
	public void start() throws Exception {
		// Deletes before the server is built, because the server picks up whatever the previous
		// test left on disk, as the restart tests show.
		delete(new File("plugins"));
		delete(new File("world"));
		server = new StandInServer();
		run("join A op");
	}

	/**
	 * Works depth first because File.delete fails on a non-empty folder. listFiles gives null for
	 * a plain file or a missing path, which ends the recursion. Failed deletes are ignored.
	 */
	private static void delete(File file) {
		File[] files = file.listFiles();
		if (files != null) for (File f : files) delete(f);
		file.delete();
	}

	private void run(String... lines) {
		for (String line : lines) server.line(line);
	}

	/**
	 * The plug-in writes its files on stop, as the last part of restartKeepsTeleportersAndSigns
	 * shows, so stopping first is what lets the new server load the data.
	 */
	private void restart() throws Exception {
		run("stop");
		server = new StandInServer();
		run("join A op");
	}

	/**
	 * Opens the file in append mode so the existing YAML entries stay. The text must end with its
	 * own newline.
	 */
	private static void append(File file, String text) throws Exception {
		FileWriter writer = new FileWriter(file, true);
		writer.write(text);
		writer.close();
	}

	/**
	 * Throws IndexOutOfBoundsException if the player has received no chat line yet.
	 */
	private String last(String player) {
		List<String> chat = server.player(player).chat;
		return chat.get(chat.size() - 1);
	}

	/**
	 * Returns null when the block is not a sign. Empty lines show as adjacent bars, for example
	 * "Hallo|Welt||".
	 */
	private String sign(int x, int y, int z) {
		String[] lines = Bukkit.getWorld("world").getBlockAt(x, y, z).signLines;
		return lines == null ? null : String.join("|", lines);
	}

	private Teleporter teleporter(String name) {
		return TeleportManagerPlugin.getManager().getTeleporter(name);
	}

	/** A teleporter T with block 1 63 1 and its Ziel at 10 70 20. */
	private void teleporterT() {
		// The second addBlock ends block mode after the one click. The Ziel is taken from A's
		// position and view at setZiel, here 10 70 20 with yaw 90 and pitch 45.
		run("A /teleporter create T", "A /teleporter teleporter T addBlock", "A click 1 63 1", "A /teleporter teleporter T addBlock",
				"A goto 10 70 20 90 45", "A /teleporter teleporter T setZiel", "A goto 0 64 0");
	}

	@Test
	public void configWaitTime() throws Exception {
		// The default config holds only WaitTime 180, which a sign shows as 03:00 Min. Writing 2
		// gives 00:02 after the restart, so the value counts seconds and is shown as mm:ss.
		assertEquals("WaitTime: 180\n", new String(Files.readAllBytes(Config.configFile.toPath())));
		FileWriter writer = new FileWriter(Config.configFile);
		writer.write("WaitTime: 2\n");
		writer.close();
		restart();
		run("A sign 0 64 5 [Teleporter]");
		assertEquals("Teleport|in|00:02 Min|", sign(0, 64, 5));
	}

	@Test
	public void create() {
		run("A /teleporter create T");
		assertEquals("Teleporter T erstellt!", last("A"));
		assertNotNull(teleporter("T"));
		// Creating a second teleporter with the same name is refused with a message, and T stays
		// as it was.
		run("A /teleporter create T");
		assertEquals("Dieser Teleporter existiert bereits!", last("A"));
	}

	@Test
	public void remove() {
		run("A /teleporter create T", "A /teleporter remove T");
		assertEquals("Der Teleporter wurde gelöscht!", last("A"));
		assertNull(teleporter("T"));
		run("A /teleporter remove T");
		assertEquals("Dieser Teleporter existiert nicht!", last("A"));
	}

	@Test
	public void list() {
		run("A /teleporter list");
		assertEquals("Die vorhandenen Teleporter: ", last("A"));
		run("A /teleporter create T", "A /teleporter create U", "A /teleporter list");
		// The order of the names is not fixed, so both orders are accepted. With no teleporters,
		// the line ends in a bare space after the colon.
		assertTrue(last("A").matches("Die vorhandenen Teleporter: (T, U|U, T)"));
	}

	@Test
	public void signs() {
		run("A sign 0 64 5 [Teleporter]", "A /teleporter signs");
		assertEquals("- X: 0, Y: 64, Z: 5", last("A"));
	}

	@Test
	public void addBlock() {
		run("A /teleporter create T", "A /teleporter teleporter T addBlock", "A click 1 63 1", "A click 2 63 1");
		assertEquals("Block registriert!", last("A"));
		run("A click 2 63 1");
		assertEquals("Block bereits registriert!", last("A"));
		// While A is in add mode, removeBlock is refused instead of switching modes.
		run("A /teleporter teleporter T removeBlock");
		assertEquals("Sie erstelen bereits Blöcke!", last("A"));
		// A second addBlock ends add mode, so the click at 3 63 1 adds nothing and T keeps 2
		// blocks.
		run("A /teleporter teleporter T addBlock", "A click 3 63 1");
		assertEquals("Blöcke Hinzufügen abgebrochen!", last("A"));
		assertEquals(2, teleporter("T").getBlocks().size());
	}

	@Test
	public void removeBlock() {
		// The second addBlock leaves add mode first, because remove mode cannot start while add
		// mode is on.
		run("A /teleporter create T", "A /teleporter teleporter T addBlock", "A click 1 63 1", "A click 2 63 1",
				"A /teleporter teleporter T addBlock", "A /teleporter teleporter T removeBlock", "A click 3 63 1");
		assertEquals("Block nicht registriert!", last("A"));
		run("A click 1 63 1");
		assertEquals("Block entfernt!", last("A"));
		run("A /teleporter teleporter T addBlock");
		assertEquals("Sie entfernen bereits Blöcke!", last("A"));
		// A second removeBlock ends remove mode, so 2 63 1 is kept. Only 1 63 1 was removed, which
		// leaves 1 block.
		run("A /teleporter teleporter T removeBlock", "A click 2 63 1");
		assertEquals("Blöcke Löschung abgebrochen!", last("A"));
		assertEquals(1, teleporter("T").getBlocks().size());
	}

	@Test
	public void clearBlocks() {
		teleporterT();
		run("A /teleporter teleporter T clearBlocks");
		assertEquals("Alle Blöcke wurden entfernt!", last("A"));
		assertTrue(teleporter("T").getBlocks().isEmpty());
	}

	@Test
	public void setZiel() {
		teleporterT();
		// The Ziel keeps the full position and view direction that was given by goto 10 70 20 90
		// 45.
		assertEquals("world 10.0 70.0 20.0 90.0 45.0", teleporter("T").getZiel().toString());
	}

	@Test
	public void teleportSign() {
		// Lower-case [teleporter] is accepted as well, and the countdown replaces the player's
		// second line. The Hallo sign is left alone and sends no message, so only one sign is
		// registered.
		run("A sign 0 64 5 [teleporter]|x", "A sign 0 64 6 Hallo|Welt");
		assertEquals("Teleport Schild erstellt!", last("A"));
		assertEquals("Teleport|in|03:00 Min|", sign(0, 64, 5));
		assertEquals("Hallo|Welt||", sign(0, 64, 6));
		assertEquals(1, TeleportManagerPlugin.getManager().getSigns().size());
	}

	@Test
	public void breakSign() {
		// B has no permissions, so its break is refused and the sign stays. A, as op, removes it,
		// and the sign also leaves the manager's list.
		run("join B", "A sign 0 64 5 [Teleporter]", "B break 0 64 5");
		assertEquals("Keine Rechte!", last("B"));
		assertNotNull(sign(0, 64, 5));
		run("A break 0 64 5");
		assertEquals("Teleportschild entfernt!", last("A"));
		assertNull(sign(0, 64, 5));
		assertTrue(TeleportManagerPlugin.getManager().getSigns().isEmpty());
	}

	@Test
	public void teleport() {
		teleporterT();
		// B stands above T's block 1 63 1 with TeleportManager.use. C is over the same block
		// without the permission. D has the permission but stands on U, which has no Ziel.
		run("A /teleporter create U", "A /teleporter teleporter U addBlock", "A click 3 63 3", "A sign 0 64 5 [Teleporter]",
				"join B TeleportManager.use", "B goto 1.5 65.5 1.5", "join C", "C goto 1 64 1", "join D TeleportManager.use", "D goto 3 64 3");
		run("wait 2");
		assertEquals("Teleport|in|02:59 Min|", sign(0, 64, 5));
		// The wait is 180 seconds in total: after 2 + 178 = 180 seconds B has not moved yet, and
		// one more second, 181, moves B.
		run("wait 178");
		assertEquals(1, server.player("B").getLocation().getBlockX());
		run("wait 1");
		// Only B reaches T's Ziel. C and D keep their X.
		assertEquals("world 10.0 70.0 20.0 90.0 45.0", server.player("B").getLocation().toString());
		assertEquals(1, server.player("C").getLocation().getBlockX());
		assertEquals(3, server.player("D").getLocation().getBlockX());
	}

	@Test
	public void restartKeepsTeleportersAndSigns() throws Exception {
		teleporterT();
		run("A sign 0 64 5 [Teleporter]");
		restart();
		// After the restart, T's block and its full Ziel, including yaw and pitch, are loaded back
		// from the file.
		assertEquals(1, teleporter("T").getBlocks().get(0).getX());
		assertEquals("world 10.0 70.0 20.0 90.0 45.0", teleporter("T").getZiel().toString());
		assertEquals(1, TeleportManagerPlugin.getManager().getSigns().size());
		assertTrue(sign(0, 64, 5).startsWith("Teleport|in|"));

		// Eine nicht geladene Welt: ihre Einträge werden übersprungen, der Rest wird geladen und gespeichert.
		run("stop");
		// Both entries name the world nether, which is not loaded. Schild9 is dropped, so one sign
		// remains. U is still created, but with no block and no Ziel.
		append(TeleportManager.signsFile, "Schild9: {World: nether, X: 1, Y: 2, Z: 3}\n");
		append(TeleportManager.teleportersFile, "U: {Block0: {World: nether, X: 1, Y: 2, Z: 3}, Ziel: {World: nether, X: 1, Y: 2, Z: 3, Yaw: 0, Pitch: 0}}\n");
		server = new StandInServer();
		assertEquals(1, TeleportManagerPlugin.getManager().getSigns().size());
		assertTrue(teleporter("U").getBlocks().isEmpty());
		assertNull(teleporter("U").getZiel());
		// The next restart shows that saving after the skip kept T's single block.
		restart();
		assertEquals(1, teleporter("T").getBlocks().size());

		// Eine Datei, die nicht geschrieben werden kann, wird gemeldet.
		final StringBuilder log = new StringBuilder();
		// Collects only SEVERE messages from the plug-in's logger.
		Handler handler = new Handler() {
			public void publish(LogRecord record) { if (record.getLevel() == Level.SEVERE) log.append(record.getMessage()); }
			public void flush() {}
			public void close() {}
		};
		TeleportManagerPlugin.log.addHandler(handler);
		// Putting a folder where teleporters.yml was makes the save on stop fail.
		TeleportManager.teleportersFile.delete();
		TeleportManager.teleportersFile.mkdir();
		run("stop");
		// The handler is removed before the assertion, so a failing assert cannot leave it
		// attached to the static logger.
		TeleportManagerPlugin.log.removeHandler(handler);
		assertTrue(log.toString(), log.toString().contains("teleporters.yml nicht speichern"));
	}

	@Test
	public void quitDropsBlockMode() {
		Player a = server.player("A");
		run("A /teleporter create T", "A /teleporter teleporter T addBlock", "A quit");
		// Quitting has to remove A from both static caches that hold a player's block mode.
		assertFalse(Cache.addBlocksCache.contains(a) || Cache.aktTeleporter.containsKey(a));
	}

	@Test
	public void otherPluginCancelsEvents() throws Exception {
		run("A /teleporter create T");
		// The listener is registered after T exists. It vetoes every creation, but only the
		// removal of T.
		Bukkit.getPluginManager().registerEvents(new Listener() {
			@EventHandler
			public void onCreate(CreateTeleporterEvent event) {
				event.setCancelled(true);
			}

			@EventHandler
			public void onRemove(RemoveTeleporterEvent event) {
				event.setCancelled(event.getTeleporter().getName().equals("T"));
			}
		}, TeleportManagerPlugin.getPlugin());
		run("A /teleporter create U", "A /teleporter remove T");
		assertNull(teleporter("U"));
		assertNotNull(teleporter("T"));

		// Auch beim Laden wird ein abgebrochener Teleporter übersprungen.
		append(TeleportManager.teleportersFile, "V: {Block0: {World: world, X: 1, Y: 2, Z: 3}}\n");
		// The listener is still registered, so this direct reload also fires CreateTeleporterEvent
		// for V.
		TeleportManagerPlugin.getManager().loadTeleporters();
		assertNull(teleporter("V"));
	}

	@Test
	public void errors() {
		// A line with no player name creates nothing.
		run("/teleporter create T");
		assertNull(teleporter("T"));
		run("join B", "B /teleporter create T");
		assertEquals("Keine Rechte!", last("B"));
		// create without a name sends the help, whose first line is A's first chat line. setZiel
		// for a missing teleporter replies with the missing name.
		run("A /teleporter create", "A /teleporter teleporter T setZiel");
		assertEquals("------ Hilfe ------", server.player("A").chat.get(0));
		assertEquals("Es existiert kein Teleporter mit dem Namen T", last("A"));
		run("A /teleporter create T", "A /teleporter teleporter T fly");
		// An unknown action sends the usage, and its last line is the one for setZiel.
		assertEquals("/teleporter teleporter [NAME] setZiel:  Setzt das Ziel des Teleporters [NAME]", last("A"));
		run("A /teleporter foo");
		assertEquals("/teleporter [create|remove|list|signs|teleporter]", last("A"));
	}

	@Test
	public void removeWhileTwoPlayersInBlockMode() {
		// A is adding blocks and B is removing blocks on T when A deletes it. Neither player may
		// stay in Cache.aktTeleporter afterwards.
		run("join B op", "A /teleporter create T", "A /teleporter teleporter T addBlock", "B /teleporter teleporter T removeBlock",
				"A /teleporter remove T");
		assertEquals("Der Teleporter wurde gelöscht!", last("A"));
		assertFalse(Cache.aktTeleporter.containsKey(server.player("A")) || Cache.aktTeleporter.containsKey(server.player("B")));
	}
}
