// Stand-in host: a world that holds its blocks, biomes, chest inventories and chunk states in memory.
// Per-version worlds: `public class CraftWorld extends HostWorld` (org.bukkit.craftbukkit.<version>) with a constructor passing
// name, seed, environment, type and folder to super(...), keeping its WorldServer for getHandle(), and overriding
// generateChunk(x, z) to run that version's chunk pipeline when a chunk is first loaded with generate=true.
package org.bukkit.host;

import java.io.File;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.WorldBorder;
import org.bukkit.WorldType;
import org.bukkit.block.Biome;
import org.bukkit.block.Block;
import org.bukkit.block.data.BlockData;
import org.bukkit.generator.ChunkGenerator;

public class HostWorld implements World {
	private final String name;
	private final long seed;
	private final Environment environment;
	private final WorldType worldType;
	private final File worldFolder;
	private final WorldBorder worldBorder = new WorldBorder();
	private final Map<Long, BlockData> blocks = new ConcurrentHashMap<>();
	private final Map<Long, Byte> rawData = new ConcurrentHashMap<>();
	private final Map<Long, HostInventory> inventories = new ConcurrentHashMap<>();
	private final Map<Long, Biome> biomes = new ConcurrentHashMap<>();
	private final Set<Long> generatedChunks = ConcurrentHashMap.newKeySet();
	private final Set<Long> loadedChunks = ConcurrentHashMap.newKeySet();

	public HostWorld(String name, long seed, Environment environment, WorldType worldType, File worldFolder) {
		this.name = name;
		this.seed = seed;
		this.environment = environment;
		this.worldType = worldType;
		this.worldFolder = worldFolder;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public long getSeed() {
		return seed;
	}

	@Override
	public Environment getEnvironment() {
		return environment;
	}

	@Override
	public WorldType getWorldType() {
		return worldType;
	}

	@Override
	public File getWorldFolder() {
		return worldFolder;
	}

	@Override
	public WorldBorder getWorldBorder() {
		return worldBorder;
	}

	// This host's worlds have no plug-in generator.
	@Override
	public ChunkGenerator getGenerator() {
		return null;
	}

	@Override
	public Block getBlockAt(int x, int y, int z) {
		return new HostBlock(this, x, y, z);
	}

	@Override
	public Biome getBiome(int x, int z) {
		// Columns never set read as PLAINS whatever the seed. A real world takes the biome from
		// its generation.
		return biomes.getOrDefault(columnKey(x, z), Biome.PLAINS);
	}

	@Override
	public void setBiome(int x, int z, Biome biome) {
		biomes.put(columnKey(x, z), biome);
	}

	@Override
	public boolean isChunkLoaded(int x, int z) {
		return loadedChunks.contains(columnKey(x, z));
	}

	@Override
	public boolean isChunkGenerated(int x, int z) {
		return generatedChunks.contains(columnKey(x, z));
	}

	// Loads a chunk; a chunk never generated is generated first when generate is true, else it stays unloaded.
	@Override
	public boolean loadChunk(int x, int z, boolean generate) {
		long key = columnKey(x, z);
		synchronized (this) {
			if (!generatedChunks.contains(key)) {
				if (!generate) return false;
				generateChunk(x, z);
				generatedChunks.add(key);
			}
		}
		loadedChunks.add(key);
		return true;
	}

	// The world's own generation step for a new chunk: this world has no generator, its new chunks are empty (air).
	protected void generateChunk(int chunkX, int chunkZ) {
	}

	/* ---- block storage, used by HostBlock and HostBlockState ---- */

	public BlockData getBlockData(int x, int y, int z) {
		BlockData data = blocks.get(blockKey(x, y, z));
		return data == null ? HostBlockData.of(Material.AIR) : data.clone();
	}

	public byte getRawData(int x, int y, int z) {
		return rawData.getOrDefault(blockKey(x, y, z), (byte) 0);
	}

	// Sets a block; a block of another kind loses its raw data and its inventory.
	public void setBlock(int x, int y, int z, BlockData data, byte raw) {
		long key = blockKey(x, y, z);
		BlockData old = blocks.get(key);
		if (old != null && old.getMaterial() != data.getMaterial()) inventories.remove(key);
		if (data.getMaterial() == Material.AIR) blocks.remove(key);
		else blocks.put(key, data.clone());
		if (raw == 0) rawData.remove(key);
		else rawData.put(key, raw);
	}

	// The inventory of the chest at a position (made empty on first use).
	public HostInventory getInventory(int x, int y, int z, int size) {
		return inventories.computeIfAbsent(blockKey(x, y, z), key -> new HostInventory(size));
	}

	private static long blockKey(int x, int y, int z) {
		return ((long) x & 0x3FFFFFFL) << 38 | ((long) z & 0x3FFFFFFL) << 12 | (y & 0xFFFL);
	}

	private static long columnKey(int x, int z) {
		return (long) x << 32 | (z & 0xFFFFFFFFL);
	}

	@Override
	public String toString() {
		return "HostWorld{name=" + name + "}";
	}
}
