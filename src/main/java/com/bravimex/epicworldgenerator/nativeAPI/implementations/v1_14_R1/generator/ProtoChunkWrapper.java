/*
 * Extends the plugin's chunk data so that each block set through it is also written into a server
 * proto chunk. A Bukkit material becomes the block's default state, or a state that carries the
 * horizontal facing and snow layers of the given Bukkit data. The block store of this package uses
 * the same applyState step. With a null proto chunk, only the base chunk data is filled.
 */
package com.bravimex.epicworldgenerator.nativeAPI.implementations.v1_14_R1.generator;

import com.bravimex.epicworldgenerator.nativeAPI.ChunkData;

import net.minecraft.server.v1_14_R1.Block;
import net.minecraft.server.v1_14_R1.BlockFacingHorizontal;
import net.minecraft.server.v1_14_R1.BlockPosition;
import net.minecraft.server.v1_14_R1.BlockSnow;
import net.minecraft.server.v1_14_R1.EnumDirection;
import net.minecraft.server.v1_14_R1.IBlockData;
import net.minecraft.server.v1_14_R1.ProtoChunk;

import org.bukkit.Material;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.Directional;
import org.bukkit.block.data.type.Snow;
import org.bukkit.craftbukkit.v1_14_R1.util.CraftMagicNumbers;

/**
 * Chunk data that also writes each block into the server's chunk (none for the empty one).
 */
public final class ProtoChunkWrapper extends ChunkData {
    private final ProtoChunk protoChunk;

    public ProtoChunkWrapper(final ProtoChunk protoChunk) {
        this.protoChunk = protoChunk;
    }

    @Override
    public void setBlockMaterial(int x, int y, int z, Material material) {
        // The base data is always updated first. The proto chunk is written only when there is one
        // and the material maps to a server block.
        super.setBlockMaterial(x, y, z, material);
        Block block = CraftMagicNumbers.getBlock(material);
        if (protoChunk != null && block != null) {
            protoChunk.setType(new BlockPosition(x, y, z), block.getBlockData(), false);
        }
    }

    @Override
    public void setBlockWithData(int x, int y, int z, Material material, BlockData data) {
        super.setBlockWithData(x, y, z, material, data);
        Block block = CraftMagicNumbers.getBlock(material);
        if (protoChunk != null && block != null) {
            // Uses the same guard as setBlockMaterial, but the state is shaped by the Bukkit data.
            protoChunk.setType(new BlockPosition(x, y, z), applyState(block.getBlockData(), data), false);
        }
    }

    // The state with the facing and snow layers of the Bukkit data
    static IBlockData applyState(IBlockData state, BlockData data) {
        // Facing is written through the horizontal-facing property, so the Bukkit face goes
        // through toDirection first. Snow layers copy straight across: a Snow with 3 layers gives
        // LAYERS 3.
        if (data instanceof Directional) {
            state = state.set(BlockFacingHorizontal.FACING, toDirection(((Directional) data).getFacing()));
        }
        if (data instanceof Snow) {
            state = state.set(BlockSnow.LAYERS, ((Snow) data).getLayers());
        }
        return state;
    }

    private static EnumDirection toDirection(BlockFace blockFace) {
        // Only EAST, SOUTH and WEST map to themselves. Every other face, including UP, DOWN and
        // the diagonals, falls to NORTH.
        switch (blockFace) {
            case EAST: return EnumDirection.EAST;
            case SOUTH: return EnumDirection.SOUTH;
            case WEST: return EnumDirection.WEST;
            default: return EnumDirection.NORTH;
        }
    }

    public ProtoChunk getProtoChunk() {
        return protoChunk;
    }
}
