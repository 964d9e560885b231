package com.bravimex.epicworldgenerator;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bravimex.epicworldgenerator.nativeAPI.implementations.v1_13_R2.NMSImplementation;

import java.io.File;
import java.io.InputStream;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.WorldType;
import org.bukkit.craftbukkit.v1_13_R2.CraftServer;
import org.bukkit.craftbukkit.v1_13_R2.CraftWorld;
import org.bukkit.plugin.PluginDescriptionFile;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import bravimex.EwgChunkGenerator;
import bravimex.GeneratorWorld;
import bravimex.WorldGeneratorRegistry;

// onWorldInit behind its world-type check: the generator world is prepared and the chunk generator swapped in, which
// stops at the hidden field names (the bridge reports it and returns).
class WorldInitBehindTheGuardTest {
	@TempDir
	File root;

	@AfterEach
	void unloadPlugin() {
		EpicWorldGenerator.epicAPI = null;
		EpicWorldGenerator.setInstance(null);
	}

	@Test
	void theWorldIsPreparedAndTheInjectionStopsAtTheHiddenFieldNames() throws Exception {
		CraftServer server = new CraftServer(root);
		Bukkit.setServer(server);
		EpicWorldGenerator plugin = new EpicWorldGenerator();
		try (InputStream yml = EpicWorldGenerator.class.getResourceAsStream("/plugin.yml")) {
			plugin.init(server, new PluginDescriptionFile(yml), new File(root, "plugins/EpicWorldGenerator"));
		}
		// what onLoad sets: the plug-in and this version's bridge
		EpicWorldGenerator.setInstance(plugin);
		EpicWorldGenerator.epicAPI = new NMSImplementation();
		WorldGeneratorRegistry.register(EwgChunkGenerator.class, World.Environment.NORMAL);
		CraftWorld world = new CraftWorld("world", 42L, World.Environment.NORMAL, WorldType.NORMAL, new File(root, "world"));
		GeneratorWorld generatorWorld = WorldGeneratorRegistry.get(world);
		generatorWorld.prepare();
		assertTrue(generatorWorld.getBiomeCount() > 0);
		assertDoesNotThrow(() -> EpicWorldGenerator.epicAPI.injectChunkGenerator(generatorWorld, world));
	}
}
