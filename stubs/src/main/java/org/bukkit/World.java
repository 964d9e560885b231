// Stand-in for the host's World interface: a world's identity, its blocks and its chunks.
package org.bukkit;

import java.io.File;

import org.bukkit.block.Biome;
import org.bukkit.block.Block;
import org.bukkit.generator.ChunkGenerator;

public interface World {
	String getName();

	long getSeed();

	Environment getEnvironment();

	WorldType getWorldType();

	File getWorldFolder();

	WorldBorder getWorldBorder();

	ChunkGenerator getGenerator();

	Block getBlockAt(int x, int y, int z);

	Biome getBiome(int x, int z);

	void setBiome(int x, int z, Biome biome);

	boolean isChunkLoaded(int x, int z);

	boolean isChunkGenerated(int x, int z);

	boolean loadChunk(int x, int z, boolean generate);

	enum Environment {
		/**
		 * THE_END is not defined here, unlike Bukkit.
		 */
		NORMAL, NETHER
	}
}
