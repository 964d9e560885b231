// Stand-in for the 1.13 server's vanilla overworld generator: stone up to a height that rolls with the seed's waves,
// water up to sea level, the biome's top and filler blocks on the surface, the biome's decoration and animals.
package net.minecraft.server.v1_13_R2;

import java.util.BitSet;
import java.util.Random;

public class ChunkProviderGenerate implements ChunkGenerator<GeneratorSettingsOverworld> {
    private static final int SEA_LEVEL = 63;
    private final GeneratorAccess access;
    private final WorldChunkManager biomeSource;
    private final GeneratorSettingsOverworld settings;
    private final double phaseX;
    private final double phaseZ;

    public ChunkProviderGenerate(GeneratorAccess access, WorldChunkManager biomeSource, GeneratorSettingsOverworld settings) {
        this.access = access;
        this.biomeSource = biomeSource;
        this.settings = settings;
        Random random = new Random(access.getSeed());
        this.phaseX = random.nextDouble() * Math.PI * 2;
        this.phaseZ = random.nextDouble() * Math.PI * 2;
    }

    /**
     * Terrain height here is a seeded wave: 64 plus a rounded 8 times sin·cos, so 56 to 72. The
     * server's overworld builds its terrain from noise instead.
     */
    private int height(int x, int z) {
        return 64 + (int) Math.round(8 * Math.sin(x / 24.0 + phaseX) * Math.cos(z / 24.0 + phaseZ));
    }

    @Override
    public void createChunk(IChunkAccess chunk) {
        int chunkX = chunk.getPos().x;
        int chunkZ = chunk.getPos().z;
        SeededRandom random = new SeededRandom();
        random.a(chunkX, chunkZ);
        BiomeBase[] biomes = new BiomeBase[256];
        for (int i = 0; i < 256; i++) {
            biomes[i] = biomeSource.getBiome(new BlockPosition(chunkX << 4 | (i & 15), 0, chunkZ << 4 | (i >> 4)), null);
        }
        a(chunkX, chunkZ, chunk);
        // Every column gets a fixed surface of four blocks, while the server's surface depth
        // varies with noise.
        a(chunk, biomes, random, SEA_LEVEL);
        chunk.a(biomes);
        chunk.a(HeightMap.Type.WORLD_SURFACE_WG, HeightMap.Type.OCEAN_FLOOR_WG);
    }

    // The noise stage: stone below the height, water from there to sea level.
    public void a(int chunkX, int chunkZ, IChunkAccess chunk) {
        IBlockData stone = Block.getByName("stone").getBlockData();
        IBlockData water = Block.getByName("water").getBlockData();
        for (int x = 0; x < 16; x++) {
            for (int z = 0; z < 16; z++) {
                int height = height(chunkX << 4 | x, chunkZ << 4 | z);
                for (int y = 0; y <= Math.max(height, SEA_LEVEL); y++) {
                    chunk.setType(new BlockPosition(x, y, z), y <= height ? stone : water, false);
                }
            }
        }
    }

    // The surface stage: bedrock at the bottom, the column's biome's top block and three filler blocks under it.
    public void a(IChunkAccess chunk, BiomeBase[] biomes, SeededRandom random, int seaLevel) {
        IBlockData stone = Block.getByName("stone").getBlockData();
        for (int x = 0; x < 16; x++) {
            for (int z = 0; z < 16; z++) {
                BiomeBase biome = biomes[z << 4 | x];
                // Bedrock is a single flat layer at y 0, unlike the server's uneven bedrock across
                // the bottom five layers.
                chunk.setType(new BlockPosition(x, 0, z), Block.getByName("bedrock").getBlockData(), false);
                int y = 255;
                while (y > 0 && chunk.getType(new BlockPosition(x, y, z)) != stone) {
                    y--;
                }
                for (int depth = 0; depth < 4 && y - depth > 0; depth++) {
                    chunk.setType(new BlockPosition(x, y - depth, z), depth == 0 && y >= seaLevel ? biome.getTop() : biome.getFiller(), false);
                }
            }
        }
    }

    @Override
    public void addFeatures(RegionLimitedWorldAccess region, WorldGenStage.Features step) {
        SeededRandom random = new SeededRandom();
        BitSet mask = region.getChunkAt(region.a(), region.b()).a(step);
        BiomeBase biome = biomeSource.getBiome(new BlockPosition(region.a() << 4, 0, region.b() << 4), null);
        // Carvers start only from this chunk, so no cave enters from a neighbour; the server also
        // tries the carvers of chunks up to eight away.
        for (WorldGenCarverWrapper<?> carver : biome.a(step)) {
            random.c(region.getSeed(), region.a(), region.b());
            if (carver.a(region, random, region.a(), region.b(), null)) {
                carver.a(region, random, region.a(), region.b(), region.a(), region.b(), mask, null);
            }
        }
    }

    @Override
    public void addDecorations(RegionLimitedWorldAccess region) {
        int blockX = region.a() << 4;
        int blockZ = region.b() << 4;
        BlockPosition position = new BlockPosition(blockX, 0, blockZ);
        BiomeBase biome = biomeSource.getBiome(new BlockPosition(blockX + 16, 0, blockZ + 16), null);
        SeededRandom random = new SeededRandom();
        long seed = random.a(region.getSeed(), blockX, blockZ);
        for (WorldGenStage.Decoration step : WorldGenStage.Decoration.values()) {
            biome.a(step, this, region, seed, random, position);
        }
    }

    @Override
    public void addMobs(RegionLimitedWorldAccess region) {
        SeededRandom random = new SeededRandom();
        random.a(region.getSeed(), region.a() << 4, region.b() << 4);
        SpawnerCreature.a(region, region.getChunkAt(region.a(), region.b()).getBiomeIndex()[0], region.a(), region.b(), random);
    }

    @Override
    public GeneratorSettingsOverworld getSettings() {
        return settings;
    }

    @Override
    public WorldChunkManager getWorldChunkManager() {
        return biomeSource;
    }

    @Override
    public long getSeed() {
        return access.getSeed();
    }
}
