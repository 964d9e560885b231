package com.bravimex.epicworldgenerator.nativeAPI.implementations.v1_13_R2.generator;

import javax.annotation.Nullable;

import bravimex.ChunkManager;
import bravimex.GeneratedBiome;
import bravimex.GeneratorSettings;

import net.minecraft.server.v1_13_R2.BiomeBase;
import net.minecraft.server.v1_13_R2.BlockPosition;
import net.minecraft.server.v1_13_R2.IRegistry;
import net.minecraft.server.v1_13_R2.WorldChunkManager;

import org.bukkit.craftbukkit.v1_13_R2.block.CraftBlock;

// The generator's biome source: the vanilla biome of the generator's biome at a position (its first native biome).
// It keeps the last position asked, which the structure checks read back.
public final class EpicWorldChunkManager extends WorldChunkManager {
   private final ChunkManager chunkManager;
   private volatile BlockPosition searchPosition;

   public EpicWorldChunkManager(ChunkManager chunkManager) {
      this.chunkManager = chunkManager;
   }

   @Override
   public BiomeBase getBiome(BlockPosition position, @Nullable BiomeBase fallback) {
      this.searchPosition = position;
      GeneratorSettings settings = this.chunkManager.getBiomeAt(position.getX(), position.getZ()).getBiomeSettings();
      BiomeBase base = null;
      if (!settings.getNativeBiomes().isEmpty()) {
         base = CraftBlock.biomeToBiomeBase(settings.getNativeBiomes().get(0).getBiome());
      } else if (settings.getNativeBiome() != null) {
         base = CraftBlock.biomeToBiomeBase(settings.getNativeBiome());
      }
      // never null: the fallback, else the registry's default biome (id 0)
      return base != null ? base : fallback != null ? fallback : IRegistry.BIOME.fromId(0);
   }

   public ChunkManager getChunkManager() {
      return this.chunkManager;
   }

   public ChunkManager getBiomeMap() {
      return this.chunkManager;
   }

   @Nullable
   public BlockPosition getSearchPosition() {
      return this.searchPosition;
   }
}
