/*
 * Immutable, serializable pairing of a Bukkit biome with a double weight, both fixed by the
 * constructor.
 */
package bravimex;

import java.io.Serializable;

import org.bukkit.block.Biome;

public class WeightedBiome implements Serializable {
    private final Biome biome;
    private final double weight;

    public WeightedBiome(Biome biome, double weight) {
        this.biome = biome;
        this.weight = weight;
    }

    public Biome getBiome() {
        return this.biome;
    }

    public double getWeight() {
        return this.weight;
    }
}
