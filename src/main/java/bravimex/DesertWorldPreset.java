/*
 * Defines a flat desert world preset whose anonymous settings class maps it to the DESERT biome
 * with weight 1.0 and, in applyDefaults, turns on caves and pyramids, turns off water lakes, sets
 * height variation 30 and adds dead bushes to the surface overlay. Its sub-biome provider looks up
 * structures through StructureSettings.findObjects over a height range tied to the biome's base
 * height, then forbids rotating them and requires sand beneath them.
 */
package bravimex;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import com.bravimex.epicworldgenerator.structures.StructureSettings;
import org.bukkit.Material;
import org.bukkit.block.Biome;

public class DesertWorldPreset extends GeneratedBiome {

	public DesertWorldPreset(GeneratorWorld world) {
		super(world);
	}

	@Override
	public String getName() {
		return NameCipher.decode("");
	}

	@Override
	public BiomeSettingsBase createSettings() {
		return new BiomeSettingsBase() {

			@Override
			public BiomeKind getBiomeKind() {
				return BiomeKind.FLAT;
			}

			@Override
			public BiomeCategory getCategory() {
				return BiomeCategory.DESERT;
			}

			@Override
			public BiomeType getBiomeType() {
				return BiomeType.DESERT;
			}

			@Override
			public List<WeightedBiome> getNativeBiomes() {
				return Arrays.asList(new WeightedBiome(Biome.DESERT, 1.0));
			}

			@Override
			public List<String> getBiomeColors() {
				return Arrays.asList(TextDecoder.decode(""), TextCipher.decode(""), TextDecoder.decode(""),
						TextCipher.decode(""));
			}

			@Override
			public void applyDefaults() {
				setUseCaves(true);
				setUseWaterLakes(false);
				setUsePyramids(true);

				setHeightVariation(30);

				// The three stages are appended in this order to the settings' decoration stage
				// list.
				getDecorationStages().add(DecorationStage.TOP_LAYER_MODIFICATION);
				getDecorationStages().add(DecorationStage.VEGETAL_DECORATION);
				getDecorationStages().add(DecorationStage.SURFACE_STRUCTURES);

				overlaySettings.setLeavesBlock(null);
				overlaySettings.setEnabled(true);
				// Dead bush is added to the overlay's plant blocks with weight 0.005.
				overlaySettings.getPlantBlocks().add(new BlockEntry(Material.DEAD_BUSH, 0, 0D, 1.7D), 0.005D);
			}

		};
	}

	@Override
	public BiomeGenerator createGenerator(GeneratorSettings settings) {
		return new BiomeGenerator(this, new BiomeEntry(this));
	}
	
	@Override
	public SubBiomeProvider getSubBiomeSettings() {
		return new SubBiomeProvider(getWorld(), getBiomeSettings()) {
			
			@Override
			public List<StructureSettings> getStructures() {
				// The rate 0.004545454545454545 equals 1/220, and the range runs from the base
				// height to 40 blocks above it, both read from the preset's own settings.
				return StructureSettings.findObjects(BlockIdMap.xorChars(""), 0.004545454545454545,
						DesertWorldPreset.this.getBiomeSettings().getBaseHeight(),
						DesertWorldPreset.this.getBiomeSettings().getBaseHeight() + 40);
			}
			
			@Override
			public void applyStructureSettings(StructureSettings structure) {
				// Superclass defaults are applied first so the three desert-specific settings
				// below override them.
				super.applyStructureSettings(structure);
				structure.setAllowRotation(false);
				structure.getBlacklistedDecoBlocks().add(Material.TNT);
				// A single-element immutable list, so sand is the only block accepted underneath.
				structure.setBlocksRequiredUnderneath(Collections.singletonList(Material.SAND));
			}
		};
	}
}
