package bravimex;

import java.io.Serializable;

public class BiomeTerrain implements Serializable {
    private final GeneratedBiome biome;

    public BiomeTerrain(GeneratedBiome biome) {
        this.biome = biome;
    }
}
