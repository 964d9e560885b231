// Stand-in for the 1.15 server's configuration of a one-biome source.
package net.minecraft.server.v1_15_R1;

public class BiomeLayoutFixedConfiguration {
    private BiomeBase biome = Biomes.PLAINS;

    // Sets the biome.
    public BiomeLayoutFixedConfiguration a(BiomeBase biome) {
        this.biome = biome;
        return this;
    }

    BiomeBase getBiome() {
        return biome;
    }
}
