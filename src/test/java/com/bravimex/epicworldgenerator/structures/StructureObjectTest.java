package com.bravimex.epicworldgenerator.structures;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bravimex.epicworldgenerator.EpicWorldGenerator;
import com.bravimex.epicworldgenerator.nativeAPI.implementations.v1_15_R1.NMSImplementation;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import bravimex.BlockTypes;
import bravimex.TreePlacer;

import net.minecraft.server.v1_15_R1.WorldServer;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_15_R1.CraftServer;
import org.bukkit.craftbukkit.v1_15_R1.CraftWorld;
import org.bukkit.util.Vector;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StructureObjectTest {

	@TempDir
	File root;

	// Every block of an object gets its own index (the BlockStore keys its states by it); (1,11,0) and (11,1,0) once shared one
	@Test
	void blockIndexIsDistinctForEveryBlock() {
		StructureObject object = new StructureObject();
		// Digits swapped across axes, negative coordinates, the origin and -1. A set smaller than
		// the array means two indexes collided.
		int[][] places = { {1, 11, 0}, {11, 1, 0}, {1, 1, 10}, {0, 1, 110}, {-39, 84, 27}, {-17, -48, -9}, {0, 0, 0}, {-1, 0, 0} };
		Set<Integer> indexes = new HashSet<>();
		for (int[] place : places)
			indexes.add(object.new SOBlock(place[0], place[1], place[2], 1, 0).computeIndex());
		assertEquals(places.length, indexes.size());
	}

	/**
	 * A round trip through Java serialization, so the loading logic runs just as it does for a
	 * saved object.
	 */
	static StructureObject.SOBlock copy(StructureObject.SOBlock block) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(block);
		}
		try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
			return (StructureObject.SOBlock) in.readObject();
		}
	}

	// After loading, a block saved with block data takes its material from that data; a legacy block from the legacy table
	@Test
	void loadedBlockMaterialComesFromBlockDataOrLegacyTable() throws Exception {
		Bukkit.setServer(new CraftServer(root));
		StructureObject object = new StructureObject();
		StructureObject.SOBlock modern = copy(object.new SOBlock(0, 0, 0, Material.OAK_STAIRS, "minecraft:oak_stairs[facing=east]"));
		StructureObject.SOBlock legacy = copy(object.new SOBlock(0, 1, 0, 17, 2));

		assertEquals(Material.OAK_STAIRS, modern.getMaterial());
		assertEquals(BlockTypes.fromLegacy(17, 2), legacy.getMaterial());
		// The index restored on load equals a fresh computeIndex.
		assertEquals(legacy.computeIndex(), legacy.index);
	}

	// findObjects: a known deco name gives one setting per object of its group, cached; an unknown name gives none
	@Test
	void findObjectsForKnownAndUnknownNames() {
		StructureObject rock = new StructureObject();
		rock.setName("Boulder");
		// Registered as "boulders" but looked up as "Boulders", so the group name lookup ignores
		// case.
		TreePlacer.objectRegistry.put(StructureType.DECO, "boulders", new StructureObject[] {rock});

		List<StructureSettings> found = StructureSettings.findObjects("Boulders", 0.25, 40, 90);
		assertEquals(1, found.size());
		StructureSettings setting = found.get(0);
		assertEquals("Boulder", setting.getName());
		assertSame(rock, setting.getStructureObject());
		assertEquals(0.25, setting.getDensity());
		assertEquals(40, setting.getMinY());
		assertEquals(90, setting.getMaxY());

		// the group is cached: found again (as fresh copies) once the library no longer has it
		TreePlacer.objectRegistry.clear();
		// The registry is empty now, so this hit comes from the cache.
		List<StructureSettings> again = StructureSettings.findObjects("boulders", 0.25, 40, 90);
		assertEquals(1, again.size());
		assertNotSame(setting, again.get(0));
		assertSame(rock, again.get(0).getStructureObject());

		assertTrue(StructureSettings.findObjects("nothing", 0.25, 40, 90).isEmpty());

		// settings registered under a mixed-case name are found by that name
		new StructureSettings("Tower", 0.5, 10, 20, rock);
		assertEquals(1, StructureSettings.findObjects("Tower", 0.25, 40, 90).size());
	}

	// An object captured from the world keeps the terrain where it holds air, unless its settings apply air
	@Test
	void capturedAirIsPlacedOnlyWhenAirIsApplied() {
		CraftServer server = new CraftServer(root);
		Bukkit.setServer(server);
		EpicWorldGenerator.epicAPI = new NMSImplementation();
		CraftWorld world = new WorldServer("objects", 1L, World.Environment.NORMAL, root).getWorld();
		server.createWorld(world);
		world.getBlockAt(0, 90, 0).setType(Material.GOLD_BLOCK);
		HashMap<Block, Vector> capture = new HashMap<>();
		capture.put(world.getBlockAt(0, 91, 0), new Vector(0, 0, 0));
		// Gold sits at offset y 1 above air at offset 0. Placed at y 70, the gold lands at 69 and
		// the air at 70.
		capture.put(world.getBlockAt(0, 90, 0), new Vector(0, 1, 0));
		StructureObject object = new StructureObject();
		object.fillFromMap(capture);

		world.getBlockAt(8, 70, 8).setType(Material.STONE);
		StructureSettings settings = new StructureSettings();
		// Rotation is off, so the offsets land unrotated.
		settings.setAllowRotation(false);
		object.generate(settings, null, EpicWorldGenerator.epicAPI.getWorldAccess(world), new Random(1), 8, 70, 8);
		assertEquals(Material.GOLD_BLOCK, world.getBlockAt(8, 69, 8).getType());
		assertEquals(Material.STONE, world.getBlockAt(8, 70, 8).getType());
		settings.setApplyAir(true);
		object.generate(settings, null, EpicWorldGenerator.epicAPI.getWorldAccess(world), new Random(1), 8, 70, 8);
		assertEquals(Material.AIR, world.getBlockAt(8, 70, 8).getType());
		EpicWorldGenerator.epicAPI = null;
	}
}
