/*
 * Maps integer indexes to native block states and later writes the state at an index into a
 * region. States come either from legacy id and data pairs or from Bukkit BlockData.
 */
package com.bravimex.epicworldgenerator.nativeAPI.implementations.v1_13_R2_2.generator;

import com.bravimex.epicworldgenerator.structures.BlockStore;
import com.bravimex.epicworldgenerator.structures.WorldAccess;

import java.util.HashMap;

import bravimex.BlockTypes;

import net.minecraft.server.v1_13_R2.BlockPosition;
import net.minecraft.server.v1_13_R2.IBlockData;

import org.bukkit.block.data.BlockData;
import org.bukkit.craftbukkit.v1_13_R2.block.data.CraftBlockData;
import org.bukkit.craftbukkit.v1_13_R2.util.CraftMagicNumbers;

public final class NativeBlockStore extends BlockStore {
    /**
     * Callers choose the index keys; adding a second state at the same index replaces the first.
     */
    private final HashMap<Integer, IBlockData> blockStates = new HashMap<>();

    @Override
    public void addLegacyBlock(int id, int data, int index) {
        blockStates.put(index, stateFor(id, data));
    }

    @Override
    public void addBlock(BlockData blockData, int index) {
        blockStates.put(
                index, ((CraftBlockData) blockData).getState()
        );
    }

    @Override
    public void applyTo(final WorldAccess worldAccess, int index, int x, int y, int z) {
        // worldAccess must be a DeferredRegionWriter or the cast throws; an index that was never
        // added gives null from the map, and that null is passed on as is.
        final IBlockData blockData = blockStates.get(index);
        ((DeferredRegionWriter) worldAccess).getAccess().setTypeAndData(new BlockPosition(x, y, z), blockData, 0);
    }

    /**
     * Converts the legacy pair through BlockTypes, then takes the default native state of the
     * block CraftMagicNumbers resolves for the result.
     */
    private IBlockData stateFor(int id, int data) {
        return CraftMagicNumbers.getBlock(
                BlockTypes.fromLegacy(id, data)
        ).getBlockData();
    }
}
