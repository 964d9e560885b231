package com.bravimex.epicworldgenerator;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bravimex.epicworldgenerator.structures.StructureObject;
import com.bravimex.epicworldgenerator.structures.StructureType;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import bravimex.TreePlacer;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.WorldType;
import org.bukkit.block.BlockState;
import org.bukkit.craftbukkit.v1_15_R1.CraftServer;
import org.bukkit.host.HostWorld;
import org.bukkit.plugin.PluginDescriptionFile;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Object files and the object library kept in TreePlacer's static registries.
 */
class ObjectLibraryTest {

	@TempDir
	File root;

	EpicWorldGenerator plugin;

	File dataFolder;

	// The host's start: the plug-in made and handed its server and data folder; onLoad throws at its hidden Sentry address,
	// so its next step, instance = this, is taken from behind it
	@BeforeEach
	void load() {
		CraftServer server = new CraftServer(root);
		Bukkit.setServer(server);
		plugin = new EpicWorldGenerator();
		dataFolder = new File(new File(root, "plugins"), "Objects");
		dataFolder.mkdirs();
		// The description's name matches the data folder, Objects.
		plugin.init(server, new PluginDescriptionFile("Objects", "1.0", EpicWorldGenerator.class.getName(), "STARTUP"), dataFolder);
		EpicWorldGenerator.setInstance(plugin);
		// TreePlacer's registries are static. They are cleared on both sides, so another test's
		// objects never count here.
		TreePlacer.objectRegistry.clear();
		TreePlacer.generatorRegistry.clear();
	}

	@AfterEach
	void unload() {
		EpicWorldGenerator.setInstance(null);
		TreePlacer.objectRegistry.clear();
		TreePlacer.generatorRegistry.clear();
	}

	static StructureObject object(String name, String... blockData) {
		StructureObject object = new StructureObject();
		object.setName(name);
		object.blocks = new StructureObject.SOBlock[blockData.length];
		for (int i = 0; i < blockData.length; i++)
			object.blocks[i] = object.new SOBlock(i % 2, -i, 0, null, blockData[i]);
		return object;
	}

	// The hidden path parts put an object file at <data folder><path>: a path starting with a separator lands in the data folder
	static String inDataFolder(String name) {
		return File.separator + name;
	}

	// Object files: saveEWG then loadEWG gives the same blocks back; a corrupt file is cleaned and gives null
	@Test
	void objectFilesRoundTripAndCorruptFilesAreCleaned() throws Exception {
		// A property-carrying stairs state and a chest check that full block-data strings survive
		// the file.
		StructureObject saved = object("oak", "minecraft:oak_log", "minecraft:oak_stairs[facing=east]", "minecraft:chest");
		plugin.saveEWG(inDataFolder("oak"), saved);

		StructureObject loaded = plugin.loadEWG(inDataFolder("oak"));
		assertEquals("oak", loaded.getName());
		assertEquals(saved.blocks.length, loaded.blocks.length);
		for (int i = 0; i < saved.blocks.length; i++) {
			assertArrayEquals(new int[] {saved.blocks[i].x, saved.blocks[i].y, saved.blocks[i].z, saved.blocks[i].id},
					new int[] {loaded.blocks[i].x, loaded.blocks[i].y, loaded.blocks[i].z, loaded.blocks[i].id});
			assertEquals(saved.blocks[i].blockData, loaded.blocks[i].blockData);
		}
		// The material is resolved from the stored block data.
		assertEquals(Material.CHEST, loaded.blocks[2].getMaterial());

		File corrupt = new File(dataFolder, "broken");
		// Four arbitrary bytes are not a readable object file.
		Files.write(corrupt.toPath(), new byte[] {1, 2, 3, 4});
		assertNull(plugin.loadEWG(inDataFolder("broken")));
		// loadEWG deletes the unreadable file, not just skips it.
		assertFalse(corrupt.exists());
	}

	// The object library: init() registers every readable object file by name and type, reload() drops a removed one
	@Test
	void libraryLoadsObjectFilesAndReloadDropsRemovedOnes() throws Exception {
		plugin.saveEWG(inDataFolder("birch"), object("birch", "minecraft:birch_log"));
		plugin.saveEWG(inDataFolder("rock"), object("rock", "minecraft:stone", "minecraft:cobblestone"));
		// An unreadable file in the folder: init must skip it and delete it.
		Files.write(new File(dataFolder, "junk").toPath(), new byte[] {9, 9});

		TreePlacer.init();

		// Two objects: the junk file is not counted.
		assertEquals(2, TreePlacer.loaded.size());
		assertEquals("birch", TreePlacer.structuresByName.get("birch").getName());
		assertEquals(2, ((StructureObject) TreePlacer.generatorRegistry.get("rock")).blocks.length);
		// the tree marker is a hidden string: "" is in every name, so every object is a tree
		assertTrue(TreePlacer.objectRegistry.contains(StructureType.TREES, "birch"));
		// The tree map holds the same instance as the by-name map.
		assertSame(TreePlacer.structuresByName.get("rock"), TreePlacer.getStructureMap(StructureType.TREES).get("rock")[0]);
		assertFalse(new File(dataFolder, "junk").exists());

		assertTrue(new File(dataFolder, "rock").delete());
		// reload rescans the folder, so the deleted file's object leaves every registry.
		TreePlacer.reload();

		assertEquals(1, TreePlacer.loaded.size());
		assertNull(TreePlacer.structuresByName.get("rock"));
		assertFalse(TreePlacer.objectRegistry.contains(StructureType.TREES, "rock"));
		assertTrue(TreePlacer.structuresByName.containsKey("birch"));
	}

	// Saplings behind the hidden world-type check: generateTree plans the named object at the sapling, applyBlockStates sets it
	@Test
	void saplingGrowsTheNamedObject() {
		plugin.saveEWG(inDataFolder("trunk"), object("trunk", "minecraft:oak_log", "minecraft:oak_log", "minecraft:oak_log"));
		TreePlacer.init();
		World world = new HostWorld("saplings", 1L, World.Environment.NORMAL, WorldType.NORMAL, root);
		world.getBlockAt(20, 64, 20).setType(Material.DIRT);
		// Stone sits in the trunk's path, yet its spot is still planned, so an occupied block does
		// not stop the object.
		world.getBlockAt(20, 66, 20).setType(Material.STONE);

		// Seed 3 makes the rotation repeatable.
		List<BlockState> states = TreePlacer.generateTree(new Random(3), new Location(world, 20, 64, 20), "trunk");

		// rotation mirrors x, so the offset block (x = 1) lands on 19 or 21
		assertEquals(3, states.size());
		List<String> places = new ArrayList<>();
		for (BlockState state : states) {
			places.add(state.getY() + ":" + Math.abs(state.getX() - 20) + ":" + state.getZ());
			assertEquals(Material.OAK_LOG, state.getType());
		}
		assertEquals(List.of("64:0:20", "65:1:20", "66:0:20"), places);
		assertEquals(Material.AIR, world.getBlockAt(20, 65, 20).getType());
		// An unknown name gives an empty plan, not an exception.
		assertTrue(TreePlacer.generateTree(new Random(3), new Location(world, 20, 64, 20), "unknown").isEmpty());

		StructureObject.applyBlockStates(states, new Random(3));
		for (BlockState state : states)
			assertEquals(Material.OAK_LOG, world.getBlockAt(state.getX(), state.getY(), state.getZ()).getType());
	}
}
