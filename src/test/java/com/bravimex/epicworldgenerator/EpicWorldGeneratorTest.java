/*
 * Starts a CraftServer in a temporary folder, adds the plug-in, creates one world and gathers
 * every log record at WARNING or above. Each test then fires events through the plug-in manager
 * and checks what the handlers did. Most tests first call startUpBehindTheLicence to run the
 * enable steps directly. The first test instead checks that onLoad and enablePlugin fail before
 * any handler exists. The static pre-loader and plug-in instance are cleared after each test so
 * that no test sees another's state.
 */
package com.bravimex.epicworldgenerator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.WorldType;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.craftbukkit.v1_15_R1.CraftServer;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockFromToEvent;
import org.bukkit.event.block.LeavesDecayEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.server.ServerListPingEvent;
import org.bukkit.event.world.WorldInitEvent;
import org.bukkit.host.HostPlayer;
import org.bukkit.host.HostServer;
import org.bukkit.host.HostWorld;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.PluginDescriptionFile;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import bravimex.DelayedWorldSetup;
import bravimex.ErrorReporter;
import bravimex.EwgChunkGenerator;
import bravimex.GenerationScheduler;
import bravimex.GeneratorWorld;
import bravimex.SettingsManager;
import bravimex.TreePlacer;
import bravimex.WorldGeneratorRegistry;

// The plug-in in the stand-in host: its start, and each event handler fired through the host's plug-in manager.
class EpicWorldGeneratorTest {
	@TempDir
	File root;

	private HostServer server;
	private EpicWorldGenerator plugin;
	private HostWorld world;
	/**
	 * CopyOnWriteArrayList lets the log handler append while the test reads without extra locking.
	 * Index 0 is always the first reported problem.
	 */
	private final List<LogRecord> problems = new CopyOnWriteArrayList<>();

	@BeforeEach
	void startHost() throws IOException {
		server = new CraftServer(root);
		// Bukkit.setServer follows construction so that static Bukkit calls made by the plug-in
		// reach this server.
		Bukkit.setServer(server);
		server.getLogger().addHandler(new Handler() {
			@Override
			public void publish(LogRecord record) {
				// Comparing intValue keeps WARNING, SEVERE and any level above them and drops INFO
				// and below. So problems.isEmpty() means nothing went wrong.
				if (record.getLevel().intValue() >= Level.WARNING.intValue()) problems.add(record);
			}

			@Override
			public void flush() {
			}

			@Override
			public void close() {
			}
		});
		plugin = new EpicWorldGenerator();
		try (InputStream yml = EpicWorldGenerator.class.getResourceAsStream("/plugin.yml")) {
			// The data folder under the temporary root is not created here. The pack-menu test
			// later asserts that it still does not exist.
			plugin.init(server, new PluginDescriptionFile(yml), new File(root, "plugins/EpicWorldGenerator"));
		}
		server.getPluginManager().addPlugin(plugin);
		// Seed 42, overworld. The cast relies on createWorld returning the HostWorld it was given.
		world = (HostWorld) server.createWorld(new HostWorld("world", 42L, World.Environment.NORMAL, WorldType.NORMAL, new File(root, "world")));
	}

	@AfterEach
	void stopHost() throws InterruptedException {
		server.getPluginManager().disablePlugin(plugin);
		server.getScheduler().shutdown();
		// Both static setters take null, so the next test starts with no GenerationScheduler and
		// no plug-in instance.
		EpicWorldGenerator.setPreLoader(null);
		EpicWorldGenerator.setInstance(null);
	}

	// What onLoad sets before its hidden-string stops, then what onEnable runs after the licence check, in its order.
	private void startUpBehindTheLicence() {
		EpicWorldGenerator.setInstance(plugin);
		plugin.setEnabled(true);
		TreePlacer.init();
		WorldInstaller.setup();
		SettingsManager.load();
		// Registering the generator class for NORMAL is what makes
		// WorldGeneratorRegistry.get(world) return an EwgChunkGenerator in the tests below.
		WorldGeneratorRegistry.register(EwgChunkGenerator.class, World.Environment.NORMAL);
		// Handlers are registered last, after settings are loaded, so no event reaches a handler
		// before SettingsManager.load has run.
		server.getPluginManager().registerEvents(plugin, plugin);
	}

	/**
	 * Puts leaves at y 64 on the given ground at y 63 and reports whether a handler cancelled
	 * their decay. With no handlers registered it returns false.
	 */
	private boolean decayCancelledAbove(Material ground) {
		world.getBlockAt(0, 63, 0).setType(ground);
		world.getBlockAt(0, 64, 0).setType(Material.OAK_LEAVES);
		LeavesDecayEvent event = new LeavesDecayEvent(world.getBlockAt(0, 64, 0));
		server.getPluginManager().callEvent(event);
		return event.isCancelled();
	}

	@Test
	void theHostLoadsAndEnablesThePluginWhichStopsAtItsHiddenStrings() {
		// onLoad: the error-tracking address is empty, the client refuses it before anything else runs
		assertThrows(io.sentry.dsn.InvalidDsnException.class, plugin::onLoad);
		// onEnable: the colour code is empty; the host reports the failure and leaves the plug-in disabled, with no handlers
		server.getPluginManager().enablePlugin(plugin);
		// The failure shows up as the first WARNING-or-higher record, with an
		// ArrayIndexOutOfBoundsException as its thrown cause.
		assertFalse(plugin.isEnabled());
		assertInstanceOf(ArrayIndexOutOfBoundsException.class, problems.get(0).getThrown());
		// No handlers were registered, so leaves above grass still decay.
		assertFalse(decayCancelledAbove(Material.GRASS_BLOCK));
	}

	@Test
	void theStartUpRegistersTheOverworldGeneratorAndTheHandlers() {
		startUpBehindTheLicence();
		assertInstanceOf(EwgChunkGenerator.class, WorldGeneratorRegistry.get(world));
		assertNotNull(WorldInstaller.targetWorld);
		assertTrue(decayCancelledAbove(Material.GRASS_BLOCK));
	}

	@Test
	void sidewaysWaterStopsFromSeaLevelPlus25WhenTheSettingIsOn() {
		startUpBehindTheLicence();
		// The thresholds follow the generator's own sea level. With limitWaterFlow on, flows at
		// +25 and +40 are cancelled and +24 is not.
		int seaLevel = WorldGeneratorRegistry.get(world).getSettings().getSeaLevel();
		SettingsManager.getSettings().limitWaterFlow = true;
		assertTrue(flowCancelled(seaLevel + 25));
		assertTrue(flowCancelled(seaLevel + 40));
		assertFalse(flowCancelled(seaLevel + 24));
		// With the flag off, the same +25 height passes, so the cut depends on the flag as well as
		// the height.
		SettingsManager.getSettings().limitWaterFlow = false;
		assertFalse(flowCancelled(seaLevel + 25));
	}

	// water at (0,y,0) flowing east into air above water
	private boolean flowCancelled(int y) {
		Block from = world.getBlockAt(0, y, 0);
		from.setType(Material.WATER);
		Block to = from.getRelative(BlockFace.EAST);
		// Water under the target makes this a sideways flow over water at the same y, not a fall
		// into empty space.
		to.getRelative(BlockFace.DOWN).setType(Material.WATER);
		BlockFromToEvent event = new BlockFromToEvent(from, to);
		server.getPluginManager().callEvent(event);
		return event.isCancelled();
	}

	@Test
	void leavesKeepAboveGrassAndSandAndABrokenLogIsSetAgain() {
		startUpBehindTheLicence();
		assertTrue(decayCancelledAbove(Material.GRASS_BLOCK));
		assertTrue(decayCancelledAbove(Material.SAND));
		// Stone is not accepted ground, so decay there goes ahead.
		assertFalse(decayCancelledAbove(Material.STONE));

		Block log = world.getBlockAt(100, 70, 100);
		log.setType(Material.OAK_LOG);
		BlockBreakEvent event = new BlockBreakEvent(log, new HostPlayer("player"));
		server.getPluginManager().callEvent(event);
		// The break is not cancelled, yet the log is still there afterwards: a handler sets the
		// block again instead of cancelling. No problem is logged.
		assertFalse(event.isCancelled());
		assertEquals(Material.OAK_LOG, log.getType());
		assertTrue(problems.isEmpty());
	}

	@Test
	void preGenerationLocksTheServerUntilItsChunksAreGenerated() throws InterruptedException {
		startUpBehindTheLicence();
		PlayerLoginEvent login = new PlayerLoginEvent(new HostPlayer("player"));
		ServerListPingEvent ping = new ServerListPingEvent("motd");
		server.getPluginManager().callEvent(login);
		server.getPluginManager().callEvent(ping);
		// Before any pre-generation the login is allowed and the MOTD is left as given.
		assertEquals(PlayerLoginEvent.Result.ALLOWED, login.getResult());
		assertEquals("motd", ping.getMotd());
		assertTrue(problems.isEmpty());

		GeneratorWorld generatorWorld = WorldGeneratorRegistry.get(world);
		// The setup is scheduled 60 ticks ahead. After 59 ticks no pre-loader exists, and the 60th
		// tick creates it in the locked state.
		new DelayedWorldSetup(generatorWorld, new WorldInitEvent(world)).runTaskLater(plugin, 60);
		server.getScheduler().runTicks(59);
		assertNull(EpicWorldGenerator.getPreLoader());
		server.getScheduler().tick();
		GenerationScheduler preLoader = EpicWorldGenerator.getPreLoader();
		assertTrue(preLoader.locked);
		// while locked, the handlers reach the hidden colour code and fail; the host reports it
		server.getPluginManager().callEvent(new PlayerLoginEvent(new HostPlayer("player")));
		// The handlers log this failure while the server is locked, so problems is no longer empty
		// from here on.
		assertInstanceOf(ArrayIndexOutOfBoundsException.class, problems.get(0).getThrown());

		// True means all scheduled generation finished within the 20000 limit. Only then is the
		// lock released and progress at 100.
		assertTrue(server.getScheduler().runUntilIdle(20000));
		assertFalse(preLoader.locked);
		assertEquals(100, preLoader.getProgress());
		// The first run covers exactly the 10 by 10 chunk square from -5 to 4 on both axes. Chunk
		// 5,0 lies just outside it.
		for (int x = -5; x < 5; x++) {
			for (int z = -5; z < 5; z++) assertTrue(world.isChunkGenerated(x, z), x + "," + z);
		}
		assertFalse(world.isChunkGenerated(5, 0));

		// a count the workers cannot share evenly: the last one takes the rest, and the server is let in again
		preLoader.start(10, 0, 255, 5, 5);
		assertTrue(server.getScheduler().runUntilIdle(20000));
		assertFalse(preLoader.locked);
		// Progress goes from 100 to 110 across this second run, and the lock is released once it
		// finishes.
		assertEquals(110, preLoader.getProgress());
	}

	@Test
	void aClickInThePackMenuIsCancelledAndTheInstallStopsAtTheDownload() throws InterruptedException {
		startUpBehindTheLicence();
		HostPlayer player = new HostPlayer("player");
		ItemStack pack = new ItemStack(Material.GRASS_BLOCK);
		ItemMeta meta = pack.getItemMeta();
		// The display name is what the install echoes back in its third message.
		meta.setDisplayName("pack");
		pack.setItemMeta(meta);

		InventoryClickEvent elsewhere = new InventoryClickEvent(new InventoryView("Chest"), player, pack);
		server.getPluginManager().callEvent(elsewhere);
		// A click in a view titled Chest is left alone and the inventory stays open.
		assertFalse(elsewhere.isCancelled());
		assertTrue(player.isInventoryOpen());

		// the pack menu's title is hidden: the empty title
		InventoryClickEvent click = new InventoryClickEvent(new InventoryView(""), player, pack);
		server.getPluginManager().callEvent(click);
		assertTrue(click.isCancelled());
		// The click is cancelled and the menu is closed before the install begins.
		assertFalse(player.isInventoryOpen());
		// The install runs as scheduled work, so its messages exist only after the scheduler has
		// drained.
		assertTrue(server.getScheduler().runUntilIdle(20000));
		// target world, spacer, pack name, then the download failure (hidden address), and nothing written
		assertEquals(4, player.getMessages().size());
		assertTrue(player.getMessages().get(0).contains(WorldInstaller.targetWorld));
		assertTrue(player.getMessages().get(2).contains("pack"));
		// The download fails before anything is saved, so the data folder is never created.
		assertFalse(plugin.getDataFolder().exists());
	}

	@Test
	void worldInitStopsAtTheHiddenWorldTypeName() {
		startUpBehindTheLicence();
		// The second world is created after the handlers are registered.
		server.createWorld(new HostWorld("second", 7L, World.Environment.NORMAL, WorldType.NORMAL, new File(root, "second")));
		// 61 ticks is one more than the 60-tick delay used above. Still no pre-loader is set and
		// nothing is logged, so setup for this world ends quietly.
		server.getScheduler().runTicks(61);
		assertNull(EpicWorldGenerator.getPreLoader());
		assertTrue(problems.isEmpty());
	}

	@Test
	void problemsAreReportedThroughThePluginLogOnceThereIsAPlugin() {
		// With no instance set, this BUG report reaches no plug-in log and adds no record.
		new ErrorReporter("before the plug-in", new IllegalStateException(), LogLevel.BUG);
		assertTrue(problems.isEmpty());
		EpicWorldGenerator.setInstance(plugin);
		new ErrorReporter("mistake", null, LogLevel.USER_MISTAKE);
		// Once the instance is set, USER_MISTAKE maps to WARNING and BUG to SEVERE, with the
		// exception attached. A null exception is accepted.
		new ErrorReporter("bug", new IllegalStateException(), LogLevel.BUG);
		assertEquals(Level.WARNING, problems.get(0).getLevel());
		assertEquals(Level.SEVERE, problems.get(1).getLevel());
		assertInstanceOf(IllegalStateException.class, problems.get(1).getThrown());
	}
}
