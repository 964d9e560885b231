/*
 * Chunk data that records each write through the ChunkData superclass and also mirrors block
 * writes into a native ProtoChunk during generation. Materials are turned into native blocks
 * through CraftMagicNumbers, and for writes that carry BlockData, facing and snow layers are
 * copied onto the block's default state.
 */
package com.bravimex.epicworldgenerator.nativeAPI.implementations.v1_13_R2_2.generator;

import com.bravimex.epicworldgenerator.nativeAPI.ChunkData;

import net.minecraft.server.v1_13_R2.BlockFacingHorizontal;
import net.minecraft.server.v1_13_R2.BlockPosition;
import net.minecraft.server.v1_13_R2.BlockSnow;
import net.minecraft.server.v1_13_R2.EnumDirection;
import net.minecraft.server.v1_13_R2.IBlockData;
import net.minecraft.server.v1_13_R2.ProtoChunk;

import org.bukkit.Material;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.Directional;
import org.bukkit.block.data.type.Snow;
import org.bukkit.craftbukkit.v1_13_R2.util.CraftMagicNumbers;

public final class ProtoChunkWrapper extends ChunkData {
    private final ProtoChunk protoChunk;

    public ProtoChunkWrapper(final ProtoChunk protoChunk) {
        this.protoChunk = protoChunk;
    }

    @Override
    public void setBlockMaterial(int x, int y, int z, Material material) {
        super.setBlockMaterial(x, y, z, material);

        // The proto chunk write is skipped when the proto chunk is null or the material has no
        // native block; the superclass write has already happened either way.
        if(protoChunk != null && CraftMagicNumbers.getBlock(material) != null) {
            protoChunk.setType(new BlockPosition(x, y, z), CraftMagicNumbers.getBlock(material).getBlockData(), false
            );
        }
    }

    @Override
    public void setBlockWithData(int x, int y, int z, Material material, BlockData data) {
        super.setBlockWithData(x, y, z, material, data);

        if(protoChunk != null && CraftMagicNumbers.getBlock(material) != null) {
            IBlockData blockData = CraftMagicNumbers.getBlock(material).getBlockData();
            protoChunk.setType(new BlockPosition(x, y, z), applyState(blockData, data), false);
        }
    }

    /**
     * The two checks are separate ifs, so data that is both Directional and Snow gets both
     * properties, and any other BlockData leaves the default state unchanged.
     */
    private IBlockData applyState(IBlockData state, BlockData data) {
        if(data instanceof Directional) {
            Directional dir = (Directional) data;
            // Assumes the native block's state has the horizontal FACING property.
            state = state.set(BlockFacingHorizontal.FACING, toDirection(dir.getFacing()));
        } if(data instanceof Snow) {
            Snow snow = (Snow) data;
            state = state.set(BlockSnow.LAYERS, snow.getLayers());
        }

        return state;
    }

    /**
     * EAST, SOUTH and WEST map to themselves and every other face maps to NORTH, including UP,
     * DOWN and diagonals; for example, NORTH_EAST becomes NORTH.
     */
    private EnumDirection toDirection(BlockFace blockFace) {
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
