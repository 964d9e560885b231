// Stand-in for the 1.14 server's chunk generator: the stages the chunk map runs, and what the server asks outside them.
package net.minecraft.server.v1_14_R1;

import java.util.List;

public abstract class ChunkGenerator<C extends GeneratorSettingsDefault> {
    protected final GeneratorAccess a;
    protected final WorldChunkManager c;
    private final C settings;

    public ChunkGenerator(GeneratorAccess access, WorldChunkManager biomeSource, C settings) {
        this.a = access;
        this.c = biomeSource;
        this.settings = settings;
    }

    public WorldChunkManager getWorldChunkManager() {
        return c;
    }

    public long getSeed() {
        return a.getSeed();
    }

    public C getSettings() {
        return settings;
    }

    public int getSeaLevel() {
        return 63;
    }

    public int getGenerationDepth() {
        return 256;
    }

    // BIOMES: the biome source's biome of each column.
    public void createBiomes(IChunkAccess chunk) {
        BiomeBase[] biomes = new BiomeBase[256];
        for (int i = 0; i < 256; i++) {
            biomes[i] = getWorldChunkManager().getBiome(new BlockPosition(chunk.getPos().d() + (i & 15), 0, chunk.getPos().e() + (i >> 4)));
        }
        chunk.a(biomes);
    }

    protected BiomeBase getCarvingBiome(IChunkAccess chunk) {
        return chunk.getBiomeIndex()[0];
    }

    public List<BiomeBase.BiomeMeta> getMobsFor(EnumCreatureType type, BlockPosition position) {
        return getWorldChunkManager().getBiome(position).getMobs(type);
    }

    public void doMobSpawning(WorldServer world, boolean spawnMonsters, boolean spawnAnimals) {
    }

    /**
     * Abstract here, as are carving and decoration; the server's base class implements all three
     * from biome data.
     */
    public abstract void createStructures(IChunkAccess chunk, ChunkGenerator<?> generator, DefinedStructureManager manager);

    public abstract void buildNoise(GeneratorAccess access, IChunkAccess chunk);

    public abstract void buildBase(IChunkAccess chunk);

    public abstract void doCarving(IChunkAccess chunk, WorldGenStage.Features step);

    public abstract void addDecorations(RegionLimitedWorldAccess region);

    public abstract void addMobs(RegionLimitedWorldAccess region);

    public abstract int getBaseHeight(int x, int z, HeightMap.Type type);

    public abstract int getSpawnHeight();
}
