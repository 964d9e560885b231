package bravimex;

import java.io.Serializable;

public class BiomeGenerator implements Serializable {
    private final GeneratedBiome biome;
    private final BiomeEntry defaultFeature;

    public BiomeGenerator(GeneratedBiome biome, BiomeEntry defaultFeature) {
        this.biome = biome;
        this.defaultFeature = defaultFeature;
    }

    public BiomeEntry getDefaultFeature() {
        return this.defaultFeature;
    }
}
