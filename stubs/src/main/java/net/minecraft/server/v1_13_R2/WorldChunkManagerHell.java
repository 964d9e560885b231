// Stand-in for the 1.13 server's single-biome source.
package net.minecraft.server.v1_13_R2;

public class WorldChunkManagerHell extends WorldChunkManager {
    private final BiomeBase biome;

    public WorldChunkManagerHell(BiomeLayoutFixedConfiguration configuration) {
        this.biome = configuration.getBiome();
    }

    @Override
    public BiomeBase getBiome(BlockPosition position, BiomeBase fallback) {
        return biome;
    }
}
