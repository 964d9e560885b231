// Stand-in for the 1.15 server's biome source of one biome everywhere.
package net.minecraft.server.v1_15_R1;

public class WorldChunkManagerHell extends WorldChunkManager {
    private final BiomeBase biome;

    public WorldChunkManagerHell(BiomeLayoutFixedConfiguration configuration) {
        this.biome = configuration.getBiome();
    }

    @Override
    public BiomeBase getBiome(int x, int y, int z) {
        return biome;
    }
}
