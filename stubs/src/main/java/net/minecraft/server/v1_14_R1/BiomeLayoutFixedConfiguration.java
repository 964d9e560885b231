// Stand-in for the 1.14 server's single-biome layout settings.
package net.minecraft.server.v1_14_R1;

public class BiomeLayoutFixedConfiguration {
    private BiomeBase biome;

    public BiomeLayoutFixedConfiguration a(BiomeBase biome) {
        this.biome = biome;
        return this;
    }

    public BiomeBase a() {
        return biome;
    }
}
