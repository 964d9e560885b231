/*
 * Serializable holder of a biome's default BiomeEntry. getDefaultFeature returns the entry given
 * to the constructor, unchanged.
 */
package bravimex;

import java.io.Serializable;

public class BiomeGenerator implements Serializable {
    private final BiomeEntry defaultFeature;

    public BiomeGenerator(GeneratedBiome biome, BiomeEntry defaultFeature) {
        this.defaultFeature = defaultFeature;
    }

    public BiomeEntry getDefaultFeature() {
        return this.defaultFeature;
    }
}
