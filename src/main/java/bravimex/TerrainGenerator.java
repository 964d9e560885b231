/*
 * generateChunk takes the column heights from HeightCache and fills the 16x16 biome grid from the
 * ChunkManager. It then reseeds the shared Random from the chunk position, builds each column's
 * ground, and runs every biome overlay. decorateChunk later places plants with its own Random,
 * taking each biome from registerChunkBiome, the chunk cache or the biome map. Chunk data, chunk
 * biomes and heights sit in bounded least-recently-used maps. The first two are guarded by this
 * object's monitor, the heights by the HeightCache's own.
 */
package bravimex;

import com.bravimex.epicworldgenerator.nativeAPI.ChunkData;
import com.bravimex.epicworldgenerator.structures.WorldAccess;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

import org.bukkit.Material;
import org.bukkit.World;

// The terrain engine: per column a biome from the biome map, a height from the noise, the biome's ground, then its overlay
public class TerrainGenerator {
    /**
     * The bound of the heights map, also used for chunkBiomes.
     */
    private static final int CACHED_HEIGHTS = 1024;
    private static final int CACHED_CHUNKS = 64;

    public final ColumnData noise = new ColumnData();
    public final NoiseSampler terrainNoise;
    public final Material surfaceMaterial;
    public final HeightCache heightCache = new HeightCache();
    public final HeightKernel kernel = new HeightKernel();
    /**
     * Shared and reseeded at the start of each generateChunk; that method is synchronized, so two
     * generateChunk calls never interleave on it.
     */
    protected final Random random = new Random();

    private final GeneratorWorld generatorWorld;
    private final World bukkitWorld;
    private final long worldSeed;
    private final ChunkManager chunkManager;
    /**
     * Holds at most 64 chunks; adding a 65th drops the one least recently read or written.
     */
    private final Map<Long, ChunkData> chunkCache = lruMap(CACHED_CHUNKS);
    private final Map<Long, GeneratedBiome> chunkBiomes = lruMap(CACHED_HEIGHTS);

    public TerrainGenerator(GeneratorWorld generatorWorld, World bukkitWorld, long seed, ChunkManager chunkManager) {
        this.generatorWorld = generatorWorld;
        this.bukkitWorld = bukkitWorld;
        this.worldSeed = seed;
        this.chunkManager = chunkManager;
        this.terrainNoise = new NoiseSampler(seed);
        this.surfaceMaterial = generatorWorld.isNether() ? Material.LAVA : Material.WATER;
    }

    // Fills the chunk's blocks (and so its height maps) and its biome array, and returns it
    public synchronized ChunkData generateChunk(ChunkData data, int chunkX, int chunkZ) {
        ColumnData.count++;
        float[] heights = this.heightCache.get(chunkX, chunkZ);
        GeneratedBiome[] biomes = new GeneratedBiome[256];
        int blockX = chunkX << 4;
        int blockZ = chunkZ << 4;
        for (int z = 0; z < 16; z++) {
            for (int x = 0; x < 16; x++) {
                // Uses index (z << 4) + x: column x = 3, z = 2 is entry 35.
                biomes[(z << 4) + x] = this.chunkManager.getBiomeAt(blockX + x, blockZ + z);
            }
        }
        data.setBiomeData(biomes);
        data.setNoise(heights);
        // Seeded before the column passes, so the same chunk of the same world replays the same
        // random sequence.
        this.random.setSeed(chunkSeed(chunkX, chunkZ));
        for (int z = 0; z < 16; z++) {
            for (int x = 0; x < 16; x++) {
                GeneratedBiome biome = biomes[(z << 4) + x];
                // A biome whose generateNative returns false is built column by column instead.
                if (!biome.generateNative(chunkX, chunkZ, data, x, z)) {
                    biome.generateColumn(this, data, chunkX, heights, blockX + x, blockZ + z, x, z);
                }
            }
        }
        // A separate pass, so every column's ground is in place before any overlay runs.
        for (int z = 0; z < 16; z++) {
            for (int x = 0; x < 16; x++) {
                biomes[(z << 4) + x].getOverlay().generateColumn(data, blockX + x, blockZ + z, x, z, this.bukkitWorld, this.random, this.noise, this.terrainNoise, heights, 1.0F);
            }
        }
        return data;
    }

    // The overlay's plants on each column of a chunk, through the world
    public void decorateChunk(WorldAccess access, int chunkX, int chunkZ) {
        // A fresh Random seeded one above generateChunk's seed, so decoration never touches the
        // shared field and follows a different sequence from the ground.
        Random decorationRandom = new Random(chunkSeed(chunkX, chunkZ) + 1);
        GeneratedBiome chunkBiome;
        ChunkData cached;
        // Both lookups happen under the lock; the loop then runs without it.
        synchronized (this) {
            chunkBiome = this.chunkBiomes.get(key(chunkX, chunkZ));
            cached = this.chunkCache.get(key(chunkX, chunkZ));
        }
        for (int z = 0; z < 16; z++) {
            for (int x = 0; x < 16; x++) {
                int blockX = (chunkX << 4) + x;
                int blockZ = (chunkZ << 4) + z;
                GeneratedBiome biome = chunkBiome;
                // Order: the biome registered for the whole chunk, else the cached chunk's column
                // biome, else the biome map.
                if (biome == null) {
                    biome = cached != null && cached.getBiomeData() != null ? cached.getBiome(x, z) : this.chunkManager.getBiomeAt(blockX, blockZ);
                }
                biome.getOverlay().decorate(access, blockX, access.getHeight(blockX, blockZ), blockZ, decorationRandom);
            }
        }
    }

    // The biome a chunk is decorated with
    public synchronized void registerChunkBiome(int chunkX, int chunkZ, GeneratedBiome biome) {
        this.chunkBiomes.put(key(chunkX, chunkZ), biome);
    }

    public synchronized void cacheChunk(ChunkData data, int chunkX, int chunkZ, GeneratedBiome[] biomes) {
        data.setBiomeData(biomes);
        this.chunkCache.put(key(chunkX, chunkZ), data);
    }

    // The chunk's data: the cached one if asked for and present, otherwise generated into the given data (and cached if asked)
    public ChunkData loadChunkData(ChunkData data, int chunkX, int chunkZ, boolean store, boolean useCache) {
        // A cache hit returns the cached object, not data, so callers must use the return value.
        if (useCache) {
            ChunkData cached;
            synchronized (this) {
                cached = this.chunkCache.get(key(chunkX, chunkZ));
            }
            if (cached != null) {
                return cached;
            }
        }
        generateChunk(data, chunkX, chunkZ);
        if (store) {
            // Stores even when useCache was false, replacing any older entry.
            cacheChunk(data, chunkX, chunkZ, data.getBiomeData());
        }
        return data;
    }

    public ChunkManager getBiomeProvider() {
        return this.chunkManager;
    }

    public Random getNoiseRandom() {
        return this.random;
    }

    public WorldSettings getGenerationConfig() {
        return this.generatorWorld.getSettings();
    }

    private long chunkSeed(int chunkX, int chunkZ) {
        // Chunk (0, 0) gets the world seed itself; chunk (1, 0) gets seed ^ 341873128712.
        return this.worldSeed ^ ((long) chunkX * 341873128712L + (long) chunkZ * 132897987541L);
    }

    private static long key(int chunkX, int chunkZ) {
        // Puts x in the low 32 bits and z in the high 32. The mask stops a negative x from
        // sign-extending over z, so (-1, 1) gives 0x1FFFFFFFF.
        return ((long) chunkX & 4294967295L) | ((long) chunkZ & 4294967295L) << 32;
    }

    private static <V> Map<Long, V> lruMap(final int size) {
        // With accessOrder set to true, a get counts as use, which gives least-recently-used
        // eviction.
        return new LinkedHashMap<Long, V>(16, 0.75F, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<Long, V> eldest) {
                // size() is the map's entry count; size is the captured limit.
                return size() > size;
            }
        };
    }

    // The noise heights of a chunk's 16x16 columns (index z * 16 + x)
    public class HeightCache {
        private final Map<Long, float[]> heights = lruMap(CACHED_HEIGHTS);

        /**
         * Locks the cache, not the generator; generateChunk calls this while holding the
         * generator's lock.
         */
        public synchronized float[] get(int chunkX, int chunkZ) {
            long key = key(chunkX, chunkZ);
            float[] columns = this.heights.get(key);
            if (columns == null) {
                columns = new float[256];
                for (int z = 0; z < 16; z++) {
                    for (int x = 0; x < 16; x++) {
                        columns[(z << 4) + x] = kernel.sampleHeight((chunkX << 4) + x, (chunkZ << 4) + z, 1.0F, 1.0F, 1.0F, terrainNoise, noise, null);
                    }
                }
                this.heights.put(key, columns);
            }
            return columns;
        }
    }

    // The ground height of one column: the biomes' base height around it, plus three octaves of noise
    public class HeightKernel {
        private static final int BLEND_DISTANCE = 16;

        public float sampleHeight(int x, int z, float horizontalScale, float verticalScale, float roughness, NoiseSampler sampler, ColumnData column, ChunkData data) {
            float base = 0;
            // Averages the centre with the four biomes 16 blocks away along each axis; 64, 64, 64,
            // 80 and 48 give 64.
            base += chunkManager.getBiomeAt(x, z).getBiomeSettings().getBaseHeight();
            base += chunkManager.getBiomeAt(x + BLEND_DISTANCE, z).getBiomeSettings().getBaseHeight();
            base += chunkManager.getBiomeAt(x - BLEND_DISTANCE, z).getBiomeSettings().getBaseHeight();
            base += chunkManager.getBiomeAt(x, z + BLEND_DISTANCE).getBiomeSettings().getBaseHeight();
            base += chunkManager.getBiomeAt(x, z - BLEND_DISTANCE).getBiomeSettings().getBaseHeight();
            base /= 5;
            // Three octaves with wavelengths of 256, 64 and 16 blocks and amplitudes of 24, 8 and
            // 2, the last two multiplied by roughness.
            float height = sampler.sampleNoise(x, z, horizontalScale / 256.0D, 24.0F)
                    + sampler.sampleNoise(x, z, horizontalScale / 64.0D, 8.0F * roughness)
                    + sampler.sampleNoise(x, z, horizontalScale / 16.0D, 2.0F * roughness);
            // Clamped to 1..250: base 64 and noise 10 give 61 + 10 = 71, while base 2 and noise
            // -20 give 1.
            return Math.max(1.0F, Math.min(250.0F, base - 3.0F + verticalScale * height));
        }
    }
}
