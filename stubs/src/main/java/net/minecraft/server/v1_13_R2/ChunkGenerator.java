// Stand-in for the 1.13 server's chunk generator: the stages the chunk scheduler runs, and what the server asks outside them.
package net.minecraft.server.v1_13_R2;

public interface ChunkGenerator<C extends GeneratorSettings> {
    // BASE: the terrain, biomes and height maps of a new chunk.
    void createChunk(IChunkAccess chunk);

    // CARVED / LIQUID_CARVED: caves and canyons cut into the chunk.
    void addFeatures(RegionLimitedWorldAccess region, WorldGenStage.Features step);

    // DECORATED: the features of the centre chunk.
    void addDecorations(RegionLimitedWorldAccess region);

    // MOBS_SPAWNED: the animals a new chunk starts with.
    void addMobs(RegionLimitedWorldAccess region);

    C getSettings();

    WorldChunkManager getWorldChunkManager();

    long getSeed();
}
