/*
 * Lets plugin decoration code write into a region being generated. placeBlockData writes into the
 * region when it accepts the chunk, or into an already generated world chunk, and otherwise queues
 * the block under a "chunkX:chunkZ" key. The constructor replays and removes the queued list of
 * every proto chunk in the region, so a map shared between writers carries blocks on to later
 * regions. Reads answer from the region when it covers the chunk and fall back to the world or to
 * air.
 */
package com.bravimex.epicworldgenerator.nativeAPI.implementations.v1_13_R2.generator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import com.bravimex.epicworldgenerator.structures.WorldAccess;

import bravimex.BlockTypes;
import bravimex.ProtoChunkKeys;
import bravimex.Reflection;

import net.minecraft.server.v1_13_R2.BlockPosition;
import net.minecraft.server.v1_13_R2.HeightMap;
import net.minecraft.server.v1_13_R2.IBlockData;
import net.minecraft.server.v1_13_R2.ProtoChunk;
import net.minecraft.server.v1_13_R2.RegionLimitedWorldAccess;

import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_13_R2.util.CraftMagicNumbers;

public final class RegionBlockWriter extends WorldAccess {

   /**
    * A block held with absolute coordinates until its chunk can be written.
    */
   static final class PendingBlock {
      IBlockData data;
      final int blockX;
      final int blockY;
      final int blockZ;


      PendingBlock(int blockX, int blockY, int blockZ, IBlockData data) {
         this.blockX = blockX;
         this.blockY = blockY;
         this.blockZ = blockZ;
         this.data = data;
      }

      IBlockData getData() {
         return this.data;
      }
   }


   private final RegionLimitedWorldAccess regionLimitedWorldAccess;
   protected HashMap<String, ArrayList<PendingBlock>> blocks;


   protected RegionBlockWriter(RegionLimitedWorldAccess regionLimitedWorldAccess, HashMap<String, ArrayList<PendingBlock>> blocks) {
      this.regionLimitedWorldAccess = regionLimitedWorldAccess;
      this.blocks = blocks;
      // place the blocks queued earlier for the chunks of this region
      ProtoChunk[] chunks;
      int length = (chunks = Reflection.of(regionLimitedWorldAccess).get(ProtoChunkKeys.decodeString(""), ProtoChunk[].class)).length;
      int index = 0;

      for(int next = index; next < length; next = index) {
         ProtoChunk chunk = chunks[index];
         ++index;
         ArrayList<PendingBlock> pending;
         // Removing each list before replaying it means a chunk's queued blocks are placed only
         // once.
         if ((pending = this.blocks.remove(chunk.getPos().x + ":" + chunk.getPos().z)) != null) {
            Iterator<PendingBlock> iterator = pending.iterator();

            while(iterator.hasNext()) {
               PendingBlock block;
               this.placeBlockData((block = iterator.next()).blockX, block.blockY, block.blockZ, block.getData());
            }
         }
      }

   }

   /**
    * Every chunk is reported loaded, and loadChunk succeeds without loading anything, so where
    * writes go is decided only by placeBlockData.
    */
   @Override
   public boolean isChunkLoaded(int x, int z) {
      return true;
   }

   @Override
   public boolean loadChunk(int x, int z, boolean generate) {
      return true;
   }

   @Override
   public void setBlockAt(int x, int y, int z, Material material, boolean applyPhysics) {
      this.setBlockWithFlags(x, y, z, material, applyPhysics, 0);
   }

   @Override
   public void setBlockWithFlags(int x, int y, int z, Material material, boolean applyPhysics, int flags) {}

   @Override
   public void setBlockQuietly(int x, int y, int z, Material material, boolean applyPhysics) {}

   protected void placeBlockData(int x, int y, int z, IBlockData data) {
      // The arithmetic shift floors, so block x -5 is in chunk -1 and x 37 in chunk 2; block (-5,
      // 64, 37) queues under "-1:2".
      int chunkX = x >> 4;
      int chunkZ = z >> 4;
      // The queue is used only when the region refuses the chunk and the world reports it not yet
      // generated.
      if (this.regionLimitedWorldAccess.a(chunkX, chunkZ)) {
         this.regionLimitedWorldAccess.setTypeAndData(new BlockPosition(x, y, z), data, 0);
      } else if (this.regionLimitedWorldAccess.getMinecraftWorld().getWorld().isChunkGenerated(x >> 4, z >> 4)) {
         this.regionLimitedWorldAccess.getMinecraftWorld().getChunkAt(x >> 4, z >> 4).setType(new BlockPosition(x, y, z), data, false);
      } else {
         // the chunk does not exist yet, keep the block until it is generated
         this.blocks.computeIfAbsent((x >> 4) + ":" + (z >> 4), (key) -> {
            return new ArrayList<>();
         }).add(new PendingBlock(x, y, z, data));
      }

   }

   /**
    * Positions outside the region's chunks read as air, not as the world's block.
    */
   @Override
   public Material getBlockMaterial(int x, int y, int z) {
      return this.regionLimitedWorldAccess.a(x >> 4, z >> 4) ? CraftMagicNumbers.getMaterial(this.regionLimitedWorldAccess.getType(new BlockPosition(x, y, z)).getBlock()) : Material.AIR;
   }

   @Override
   public void refreshBlock(int x, int y, int z) {}

   /**
    * Inside the region its own MOTION_BLOCKING heightmap answers; outside, the world's highest
    * MOTION_BLOCKING block is used.
    */
   @Override
   public int getHeight(int x, int z) {
      return !this.regionLimitedWorldAccess.a(x >> 4, z >> 4) ? this.regionLimitedWorldAccess.getMinecraftWorld().getHighestBlockYAt(HeightMap.Type.MOTION_BLOCKING, new BlockPosition(x, 0, z)).getY() : this.regionLimitedWorldAccess.a(HeightMap.Type.MOTION_BLOCKING, x, z);
   }

   /**
    * Sets only the block at x, y, z. It turns the legacy id and data into a Material and then a
    * block state, then writes straight into the region without the check or queue that
    * placeBlockData uses.
    */
   @Override
   public void fillRegion(int x, int y, int z, int blockId, int data, boolean applyPhysics) {
      IBlockData blockData = CraftMagicNumbers.getBlock(BlockTypes.fromLegacy(blockId, data)).getBlockData();
      this.regionLimitedWorldAccess.setTypeAndData(new BlockPosition(x, y, z), blockData, 0);
   }

   @Override
   public void setBlockMaterial(int x, int y, int z, Material material, boolean applyPhysics) {
      this.setBlockWithFlags(x, y, z, material, applyPhysics, 0);
   }

   public RegionLimitedWorldAccess getAccess() {
      return this.regionLimitedWorldAccess;
   }
}
