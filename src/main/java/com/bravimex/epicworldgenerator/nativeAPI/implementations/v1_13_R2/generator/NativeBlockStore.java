/*
 * Both add methods convert their input to a server IBlockData stored under the index, replacing
 * any earlier state for that index. applyTo later looks the index up and hands the stored state to
 * the writer.
 */
package com.bravimex.epicworldgenerator.nativeAPI.implementations.v1_13_R2.generator;

import com.bravimex.epicworldgenerator.structures.BlockStore;
import com.bravimex.epicworldgenerator.structures.WorldAccess;

import java.util.HashMap;

import bravimex.BlockTypes;

import net.minecraft.server.v1_13_R2.IBlockData;

import org.bukkit.block.data.BlockData;
import org.bukkit.craftbukkit.v1_13_R2.block.data.CraftBlockData;
import org.bukkit.craftbukkit.v1_13_R2.util.CraftMagicNumbers;

// The block states of one structure object by block index, placed through the region writer of the chunk being decorated
public final class NativeBlockStore extends BlockStore {
   private final HashMap<Integer, IBlockData> blockStates = new HashMap<>();

   @Override
   public void addLegacyBlock(int id, int data, int index) {
      // The legacy id and data are mapped to a Bukkit material first, then to that server block's
      // default state.
      this.blockStates.put(index, CraftMagicNumbers.getBlock(BlockTypes.fromLegacy(id, data)).getBlockData());
   }

   @Override
   public void addBlock(BlockData blockData, int index) {
      // The cast requires the CraftBukkit implementation of BlockData.
      this.blockStates.put(index, ((CraftBlockData) blockData).getState());
   }

   /**
    * The access must be a RegionBlockWriter. An index that was never added passes null to
    * placeBlockData.
    */
   @Override
   public void applyTo(WorldAccess access, int index, int x, int y, int z) {
      ((RegionBlockWriter) access).placeBlockData(x, y, z, this.blockStates.get(index));
   }
}
