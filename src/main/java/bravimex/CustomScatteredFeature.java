/*
 * Defines a randomly scattered structure feature and registers it in IRegistry.STRUCTURE_FEATURE
 * during construction, under the lower-cased name from b(). The four-argument a accepts a chunk
 * only when it equals the chunk chosen by the inherited six-argument a. The factory from a() then
 * creates a StructureStart that adds one CustomStructurePiece at that chunk's surface height. The
 * ChunkManager passed to the constructor reaches each piece through chunkManagerOf.
 */
package bravimex;

import com.mojang.datafixers.Dynamic;

import java.util.Locale;
import java.util.Random;
import java.util.function.Function;

import net.minecraft.server.v1_14_R1.BiomeBase;
import net.minecraft.server.v1_14_R1.ChunkCoordIntPair;
import net.minecraft.server.v1_14_R1.ChunkGenerator;
import net.minecraft.server.v1_14_R1.DefinedStructureManager;
import net.minecraft.server.v1_14_R1.HeightMap;
import net.minecraft.server.v1_14_R1.IRegistry;
import net.minecraft.server.v1_14_R1.StructureGenerator;
import net.minecraft.server.v1_14_R1.StructureStart;
import net.minecraft.server.v1_14_R1.World;
import net.minecraft.server.v1_14_R1.WorldGenFeatureEmptyConfiguration;
import net.minecraft.server.v1_14_R1.WorldGenFeatureRandomScattered;

public final class CustomScatteredFeature extends WorldGenFeatureRandomScattered<WorldGenFeatureEmptyConfiguration> {
   private final ChunkManager chunkManager;

   public CustomScatteredFeature(Function<Dynamic<?>, ? extends WorldGenFeatureEmptyConfiguration> configFactory, ChunkManager chunkManager) {
      super((Function) configFactory);
      // Locale.ROOT keeps the registry key the same whatever the default locale is.
      IRegistry.a(IRegistry.STRUCTURE_FEATURE, this.b().toLowerCase(Locale.ROOT), this);
      this.chunkManager = chunkManager;
   }

   public String b() {
      return FeatureNames.decode("");
   }

   public boolean a(ChunkGenerator<?> generator, Random random, int chunkX, int chunkZ) {
      ChunkCoordIntPair pair = this.a(generator, random, chunkX, chunkZ, 0, 0);
      // A message is printed to standard output for every accepted chunk.
      if (chunkX == pair.x && chunkZ == pair.z) {
         System.out.println(FeatureMessages.decode(""));
         return true;
      } else {
         return false;
      }
   }

   public int a(ChunkGenerator<?> generator) {
      return 20;
   }

   public int b(ChunkGenerator<?> generator) {
      return 8;
   }

   public int c() {
      return 8;
   }

   public StructureGenerator.a a() {
      return (feature, chunkX, chunkZ, biome, box, references, seed) -> {
         return new StructureStart(feature, chunkX, chunkZ, biome, box, references, seed) {
            public void a(ChunkGenerator<?> chunkGenerator, DefinedStructureManager manager, int x, int z, BiomeBase biomeBase) {
               // Chunk coordinates are multiplied by 16 to give the block position whose
               // world-surface height becomes the piece's y.
               int baseHeight = chunkGenerator.getBaseHeight(x * 16, z * 16, HeightMap.Type.WORLD_SURFACE);
               CustomStructurePiece piece = new CustomStructurePiece(this.d, x * 16, baseHeight, z * 16, 50, 50, 50, CustomScatteredFeature.chunkManagerOf(CustomScatteredFeature.this));
               this.b.add(piece);
               this.b();
            }
         };
      };
   }

   public int getSeed(World world) {
      // Built from the Spigot jungleSeed setting rather than the world seed, so changing that
      // setting changes the result.
      return world.spigotConfig.jungleSeed + 103330;
   }

   public static ChunkManager chunkManagerOf(CustomScatteredFeature feature) {
      return feature.chunkManager;
   }
}
