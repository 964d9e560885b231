// Stand-in for the 1.15 server's chunk generator: the stages the chunk map runs on a chunk, and what the server asks
// outside them. The stand-in server has no vanilla generator; a generator fills the stages it needs.
package net.minecraft.server.v1_15_R1;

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

    // BIOMES: the biome source's biome of each 4x4x4 cell.
    public void createBiomes(IChunkAccess chunk) {
        ((ProtoChunk) chunk).a(new BiomeStorage(chunk.getPos(), this.c));
    }

    protected BiomeBase getBiome(BiomeManager biomeManager, BlockPosition position) {
        return biomeManager.a(position);
    }

    // CARVERS, LIQUID_CARVERS.
    public void doCarving(BiomeManager biomeManager, IChunkAccess chunk, WorldGenStage.Features step) {
    }

    // STRUCTURE_STARTS.
    public void createStructures(BiomeManager biomeManager, IChunkAccess chunk, ChunkGenerator<?> generator, DefinedStructureManager structureManager) {
    }

    // STRUCTURE_REFERENCES: the chunk notes each structure start within 8 chunks whose bounds reach into it.
    public void storeStructures(GeneratorAccess access, IChunkAccess chunk) {
        ChunkCoordIntPair pos = chunk.getPos();
        StructureBoundingBox chunkBox = new StructureBoundingBox(pos.d(), 0, pos.e(), pos.d() + 15, 255, pos.e() + 15);
        for (int x = pos.x - 8; x <= pos.x + 8; x++) {
            for (int z = pos.z - 8; z <= pos.z + 8; z++) {
                for (java.util.Map.Entry<String, StructureStart> entry : access.getChunkAt(x, z).h().entrySet()) {
                    if (entry.getValue() != StructureStart.a && entry.getValue().c().b(chunkBox)) {
                        chunk.a(entry.getKey(), ChunkCoordIntPair.pair(x, z));
                    }
                }
            }
        }
    }

    // NOISE.
    public abstract void buildNoise(GeneratorAccess access, IChunkAccess chunk);

    // SURFACE.
    public abstract void buildBase(RegionLimitedWorldAccess region, IChunkAccess chunk);

    // FEATURES.
    public void addDecorations(RegionLimitedWorldAccess region) {
    }

    // SPAWN.
    public void addMobs(RegionLimitedWorldAccess region) {
    }

    public List<BiomeBase.BiomeMeta> getMobsFor(EnumCreatureType type, BlockPosition position) {
        return c.getBiome(position.getX() >> 2, position.getY() >> 2, position.getZ() >> 2).getMobs(type);
    }

    public BlockPosition findNearestMapFeature(World world, String name, BlockPosition position, int radius, boolean skipExisting) {
        // Always null here; the server looks for the nearest structure of that name.
        return null;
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

    public abstract int getBaseHeight(int x, int z, HeightMap.Type type);

    public abstract int getSpawnHeight();
}
