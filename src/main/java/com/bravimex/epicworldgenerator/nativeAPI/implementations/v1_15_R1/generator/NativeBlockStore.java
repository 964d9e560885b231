/*
 * Resolves an object's blocks to server block states, by block index, when they are added. It then
 * writes them into either the live world or a decoration region. Writes into the live world, or
 * into a chunk the region holds, keep the full state; anything else falls back to the block's
 * material alone.
 */
package com.bravimex.epicworldgenerator.nativeAPI.implementations.v1_15_R1.generator;

import com.bravimex.epicworldgenerator.structures.BlockStore;
import com.bravimex.epicworldgenerator.structures.WorldAccess;

import java.util.HashMap;

import bravimex.BlockTypes;

import net.minecraft.server.v1_15_R1.BlockPosition;
import net.minecraft.server.v1_15_R1.IBlockData;

import org.bukkit.block.data.BlockData;
import org.bukkit.craftbukkit.v1_15_R1.block.data.CraftBlockData;
import org.bukkit.craftbukkit.v1_15_R1.util.CraftMagicNumbers;

// The server states of an object's blocks, by block index
public final class NativeBlockStore extends BlockStore {
    private final HashMap<Integer, IBlockData> blockStates = new HashMap<>();

    @Override
    public void addLegacyBlock(int id, int data, int index) {
        // The legacy pair becomes a material, then that block's default state.
        blockStates.put(index, CraftMagicNumbers.getBlock(BlockTypes.fromLegacy(id, data)).getBlockData());
    }

    @Override
    public void addBlock(BlockData blockData, int index) {
        // Parsing the data's string form carries every property of the Bukkit data into the state.
        blockStates.put(index, CraftBlockData.newData(blockData.getMaterial(), blockData.getAsString()).getState());
    }

    @Override
    public void applyTo(final WorldAccess worldAccess, int index, int x, int y, int z) {
        final IBlockData blockData = blockStates.get(index);
        // In the live world the state is written through the handle with flag 2.
        if (worldAccess instanceof WorldServerAccess) {
            ((WorldServerAccess) worldAccess).getHandle().setTypeAndData(new BlockPosition(x, y, z), blockData, 2);
        } else if (((DecorationRegion) worldAccess).getAccess().isChunkLoaded(x >> 4, z >> 4)) {
            ((DecorationRegion) worldAccess).getAccess().setTypeAndData(new BlockPosition(x, y, z), blockData, 0);
        } else {
            // Outside the region's chunks only the material survives. The decoration region then
            // writes it through the bridge or queues it by chunk.
            worldAccess.setBlockAt(x, y, z, CraftMagicNumbers.getMaterial(blockData.getBlock()), false);
        }
    }
}
