/*
 * A GeneratedBiome identified only by the name it is given, which is also its display name. It
 * uses default GeneratorSettings and a generator whose default entry is the biome's own (EWG)
 * terrain.
 */
package bravimex;

// A biome known by the name it is given, with plain settings
public class BiomeTypeBase extends GeneratedBiome {
    private final String name;

    public BiomeTypeBase(GeneratorWorld world, String name) {
        super(null);
        this.name = name;
        // With a null world the biome is built but never initialised against a world.
        if (world != null) {
            this.init(world);
        }
    }

    @Override
    public String getName() {
        return this.name;
    }

    public String getDisplayName() {
        return this.name;
    }

    @Override
    public GeneratorSettings createSettings() {
        return new GeneratorSettings();
    }

    @Override
    public BiomeGenerator createGenerator(GeneratorSettings settings) {
        return new BiomeGenerator(this, new BiomeEntry(this));
    }
}
