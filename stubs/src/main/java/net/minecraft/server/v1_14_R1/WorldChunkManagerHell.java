// Stand-in for the 1.14 server's single-biome source.
package net.minecraft.server.v1_14_R1;

public class WorldChunkManagerHell extends WorldChunkManager {
    private final BiomeBase biome;

    public WorldChunkManagerHell(BiomeLayoutFixedConfiguration configuration) {
        this.biome = configuration.a();
    }

    @Override
    public BiomeBase getBiome(BlockPosition position) {
        return biome;
    }

    @Override
    public boolean a(StructureGenerator<?> structure) {
        // Always false; the server asks its one biome.
        return false;
    }
}
