/*
 * Builds a custom grassland forest biome type on the vanilla giant spruce taiga. createSettings
 * returns a fresh settings object whose applyDefaults stores that native biome and then builds the
 * terrain entry list from it.
 */
package bravimex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.bukkit.block.Biome;

public final class CustomBiomeType extends BiomeTypeBase {
    public CustomBiomeType(GeneratorWorld world) {
        super(world, TextComponent.decode(""));
    }

    @Override
    public String getDisplayName() {
        return LocaleText.decode("");
    }

    @Override
    public GeneratorSettings createSettings() {
        // Each call returns a new anonymous settings instance, so defaults applied to one never
        // leak into another.
        return new BiomeSettingsBase() {
            @Override
            public BiomeKind getBiomeKind() {
                return BiomeKind.CUSTOM;
            }

            @Override
            public BiomeCategory getCategory() {
                return BiomeCategory.GRASSLAND;
            }

            @Override
            public BiomeType getBiomeType() {
                return BiomeType.FOREST;
            }

            @Override
            public List<WeightedBiome> getNativeBiomes() {
                // One native biome with weight 1.0 takes the whole weighting.
                return Collections.singletonList(new WeightedBiome(Biome.GIANT_SPRUCE_TAIGA, 1.0));
            }

            @Override
            public List<String> getBiomeColors() {
                return Collections.singletonList(NameLookup.decode(""));
            }

            @Override
            public void applyDefaults() {
                setNativeBiome(Biome.GIANT_SPRUCE_TAIGA);
                setUseNativeDecorations(true);
                setUseNativeStructure(true);
                setUseRivers(false);
                setUseNativePainting(true);
                // The double-brace list holds one MINECRAFT-sourced entry named from
                // getNativeBiome(), so setNativeBiome above must run first or the entry would name
                // another biome.
                getTerrainSettings().setEntries(
                        new ArrayList<BiomeEntry>(){{
                            add(new BiomeEntry(getNativeBiome().toString(), BiomeEntrySource.MINECRAFT));
                        }}
                );
                initOres(50);
            }
        };
    }
}
