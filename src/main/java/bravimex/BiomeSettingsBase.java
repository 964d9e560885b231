package bravimex;

import java.util.ArrayList;
import java.util.List;

// Fresh settings of a built-in biome: the biome names its kind, category, type, vanilla biomes and colours, and its defaults
public abstract class BiomeSettingsBase extends GeneratorSettings {
    private int heightVariation;

    public abstract BiomeKind getBiomeKind();

    @Override
    public abstract BiomeCategory getCategory();

    @Override
    public abstract BiomeType getBiomeType();

    @Override
    public abstract List<WeightedBiome> getNativeBiomes();

    @Override
    public abstract List<String> getBiomeColors();

    public abstract void applyDefaults();

    public void setHeightVariation(int heightVariation) {
        this.heightVariation = heightVariation;
    }

    // Copies what the biome names into the saved fields, then sets up the overlay for the biome type, then the biome's own defaults
    public void finalizeSettings() {
        this.setBiomeType(this.getBiomeType());
        this.setCategory(this.getCategory());
        // Copied into a new list, so the saved list is separate from the one the biome returns.
        this.setNativeBiomes(new ArrayList<WeightedBiome>(this.getNativeBiomes()));
        this.setBiomeColors(this.getBiomeColors());
        // The overlay is set up before applyDefaults, so the defaults run on a configured overlay.
        this.overlaySettings.configure(this.getBiomeType());
        // Runs last, so nothing it sets is overwritten by the steps above.
        this.applyDefaults();
    }
}
