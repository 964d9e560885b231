// Stand-in for the 1.13 server's settings of a single-biome source.
package net.minecraft.server.v1_13_R2;

public class BiomeLayoutFixedConfiguration {
    private BiomeBase biome;

    public BiomeLayoutFixedConfiguration a(BiomeBase biome) {
        this.biome = biome;
        return this;
    }

    public BiomeBase getBiome() {
        return biome;
    }
}
