/*
 * Describes a deep-ocean biome by supplying the factories that GeneratedBiome calls while it
 * initializes: default settings, a terrain generator, and an overlay whose objects become the
 * biome's tree list. The base constructor runs init at once, so these factories run during
 * construction, and the settings and overlay factories are reached only when no saved settings are
 * loaded.
 */
package bravimex;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.block.Biome;

public class DeepOceanBiome extends GeneratedBiome {
    public DeepOceanBiome(GeneratorWorld world) {
        super(world);
    }

    @Override
    public String getName() {
        return StringTable.decryptString("");
    }

    @Override
    public BiomeSettingsBase createSettings() {
        return new BiomeSettingsBase() {
            @Override
            public BiomeKind getBiomeKind() {
                return BiomeKind.CUSTOM;
            }

            @Override
            public BiomeCategory getCategory() {
                return BiomeCategory.AQUATIC;
            }

            @Override
            public BiomeType getBiomeType() {
                return BiomeType.FOREST;
            }

            @Override
            public List<WeightedBiome> getNativeBiomes() {
                // Maps the biome to vanilla DEEP_OCEAN alone, so that single entry carries the
                // whole weight of 1.0.
                return Collections.singletonList(new WeightedBiome(Biome.DEEP_OCEAN, 1.0));
            }

            @Override
            public List<String> getBiomeColors() {
                return Arrays.asList(NameStrings.decryptString(""));
            }

            @Override
            public void applyDefaults() {
                overlaySettings.setSpawnHangingLeaves(true);
                overlaySettings.setSpawnIceOnWater(true);
                setUseRivers(false);
                overlaySettings.setSpawnLilyPads(false);
                overlaySettings.setSpawnCactus(false);
                overlaySettings.setSpawnLilyPads(false);
                // Tall grass joins the plant list with weight 0.001953125, which is exactly 1/512.
                overlaySettings.getPlantBlocks().add(new BlockEntry(Material.TALL_GRASS), 0.001953125);
            }
        };
    }

    @Override
    public BiomeGenerator createGenerator(GeneratorSettings biomeSettings) {
        // The settings argument is not passed on; the generator is built only from this biome and
        // a fresh entry wrapping it.
        return new BiomeGenerator(this, new BiomeEntry(this));
    }

    @Override
    public OverlayProvider createOverlay() {
        return new OverlayProvider(getWorld(), getBiomeSettings(), this) {
            @Override
            public HashMap<String, Double> getSpawnChances() {
                return new HashMap<String, Double>() {{
                    // A single spawn-chance entry of 0.000125, roughly one in 8,000.
                    put(NameLookup.decryptString(""), 0.000125 );

                }};
            }
        };
    }
}
