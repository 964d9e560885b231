/*
 * Defines a custom forest world type. createSettings returns settings with plains, badlands and
 * jungle as native biomes, createGenerator builds a BiomeGenerator for this type, and
 * createOverlay adds an overlay provider with a single spawn chance. The settings' applyDefaults
 * turns off native painting and rivers and refills the overlay's surface, ground and leaves
 * blocks.
 */
package bravimex;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.block.Biome;

public class ForestWorldType extends GeneratedBiome {
   public ForestWorldType(GeneratorWorld world) {
      super(world);
   }

   @Override
   public String getName() {
      return BiomeDecorator.decode("");
   }

   /**
    * Creates the generator settings of the forest world type.
    */
   @Override
   public GeneratorSettings createSettings() {
      return new BiomeSettingsBase() {
         @Override
         public BiomeKind getBiomeKind() {
            return BiomeKind.CUSTOM;
         }

         /**
          * Gets the biome category
          */
         @Override
         public BiomeCategory getCategory() {
            return BiomeCategory.FOREST;
         }

         /**
          * Gets the world type
          */
         @Override
         public BiomeType getBiomeType() {
            return BiomeType.FOREST;
         }

         /**
          * Gets the native biomes with their weights
          */
         @Override
         public List<WeightedBiome> getNativeBiomes() {
            // The three weights, 0.7, 0.15 and 0.15, add up to 1.0.
            return Arrays.asList(new WeightedBiome(Biome.PLAINS, 0.7D), new WeightedBiome(Biome.BADLANDS, 0.15D), new WeightedBiome(Biome.JUNGLE, 0.15D));
         }

         @Override
         public List<String> getBiomeColors() {
            return Arrays.asList(ColorNames.decode(""));
         }

         /**
          * Configures the terrain and the overlay layers
          */
         @Override
         public void applyDefaults() {
            this.setUseNativePainting(false);
            // reset() runs first so the values set after it are not undone.
            overlaySettings.reset();
            overlaySettings.setGroundDepth(4);
            overlaySettings.setReplaceSurface(true);
            overlaySettings.setEnabled(true);
            this.setUseRivers(false);

            BlockEntry dirt = new BlockEntry(Material.DIRT, 1, 3);
            dirt.heightConditions = new ArrayList<>();
            // Only the dirt entry carries a height condition, running from 60 to 255; the grass
            // entry added next has none.
            dirt.heightConditions.add(new HeightCondition(60, 255));

            overlaySettings.getSurfaceBlocks().add(dirt, 1.0d, 1);
            overlaySettings.getSurfaceBlocks().add(new BlockEntry(Material.GRASS_BLOCK), 1.0d, 5);

            // The ground list is cleared so that only the three entries below remain, weighted
            // 0.4, 0.3 and 0.3.
            overlaySettings.getGroundBlocks().clear();
            overlaySettings.getGroundBlocks().add(new BlockEntry(Material.STONE), 0.4D, 5);
            overlaySettings.getGroundBlocks().add(new BlockEntry(Material.STONE, 5), 0.3D, 5);
            overlaySettings.getGroundBlocks().add(new BlockEntry(Material.COBBLESTONE), 0.3D, 5);

            // These doubles are the float values 0.3f and 0.6f widened to double, which is where
            // the extra digits come from.
            overlaySettings.setLeavesBlock(new BlockEntry(Material.OAK_LEAVES, 0.30000001192092896D, 0.6000000238418579D));
            overlaySettings.setLeafSize(5);
         }
      };
   }

   /**
    * Creates the generator
    */
   @Override
   public BiomeGenerator createGenerator(final GeneratorSettings settings) {
      return new BiomeGenerator(this, new BiomeEntry(this));
   }

   /**
    * Creates the overlay
    */
   @Override
   public OverlayProvider createOverlay() {
      return new OverlayProvider(getWorld(), getBiomeSettings(), this) {
         @Override
         public HashMap<String, Double> getSpawnChances() {
            // The double-brace initializer makes an anonymous HashMap subclass, and a new map is
            // built on each call.
            return new HashMap<>() {{
               // 0.0008333333333333334 is 1/1200.
               put(BiomeProvider.decryptString(""), 0.0008333333333333334D);
            }};
         }
      };
   }
}
