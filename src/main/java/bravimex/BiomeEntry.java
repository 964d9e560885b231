package bravimex;

import java.io.Serializable;

// The terrain source of a biome: its own (EWG) terrain, or the vanilla terrain of the named biome
public class BiomeEntry implements Serializable {
    private final String name;
    private final BiomeEntrySource source;

    /**
     * Biomes built by the generator keep their own name and the EWG source.
     */
    public BiomeEntry(GeneratedBiome biome) {
        this(biome.getName(), BiomeEntrySource.EWG);
    }

    public BiomeEntry(String name, BiomeEntrySource source) {
        this.name = name;
        this.source = source;
    }
}
