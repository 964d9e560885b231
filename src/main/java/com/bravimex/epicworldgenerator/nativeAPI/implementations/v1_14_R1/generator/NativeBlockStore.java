/*
 * Turns an object's blocks into server block states keyed by block index, then writes a stored
 * state into a world access. Legacy id/data pairs and Bukkit block data are both resolved to a
 * state when they are added, so applyTo only looks the index up. It then hands the state either to
 * a decoration region or to the live world, and the live world write skips physics.
 */
package com.bravimex.epicworldgenerator.nativeAPI.implementations.v1_14_R1.generator;

import com.bravimex.epicworldgenerator.structures.BlockStore;
import com.bravimex.epicworldgenerator.structures.WorldAccess;

import java.util.HashMap;

import bravimex.BlockTypes;

import net.minecraft.server.v1_14_R1.Block;
import net.minecraft.server.v1_14_R1.IBlockData;

import org.bukkit.Material;
import org.bukkit.block.data.BlockData;
import org.bukkit.craftbukkit.v1_14_R1.util.CraftMagicNumbers;

/**
 * An object's blocks as server states, by block index, written through this version's world accesses.
 */
public final class NativeBlockStore extends BlockStore {
    /**
     * Maps index to state. A null value marks a block whose material has no server block, and an
     * index that was never added also reads as null.
     */
    private final HashMap<Integer, IBlockData> blockStates = new HashMap<>();

    @Override
    public void addLegacyBlock(int id, int data, int index) {
        // A legacy pair with no material stores null instead of failing, and so does a material
        // with no server block.
        Material material = BlockTypes.fromLegacy(id, data);
        Block block = material == null ? null : CraftMagicNumbers.getBlock(material);
        blockStates.put(index, block == null ? null : block.getBlockData());
    }

    @Override
    public void addBlock(BlockData blockData, int index) {
        Block block = CraftMagicNumbers.getBlock(blockData.getMaterial());
        // The facing and snow layers of the Bukkit data are laid over the block's default state.
        blockStates.put(index, block == null ? null : ProtoChunkWrapper.applyState(block.getBlockData(), blockData));
    }

    @Override
    public void applyTo(final WorldAccess worldAccess, int index, int x, int y, int z) {
        final IBlockData blockData = blockStates.get(index);
        // A decoration region gets the state as stored. Any other access is cast to the live-world
        // access, which writes without physics and skips a null state.
        if (worldAccess instanceof DecorationRegion) {
            ((DecorationRegion) worldAccess).setState(x, y, z, blockData);
        } else {
            ((WorldServerAccess) worldAccess).setState(x, y, z, blockData, false);
        }
    }
}
