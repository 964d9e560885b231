/*
 * Chunk data that copies each block it is given into a server proto chunk, after the base class
 * has recorded it. A null proto chunk, or a material with no server block, leaves only the base
 * data filled.
 */
package com.bravimex.epicworldgenerator.nativeAPI.implementations.v1_15_R1.generator;

import com.bravimex.epicworldgenerator.nativeAPI.ChunkData;

import net.minecraft.server.v1_15_R1.Block;
import net.minecraft.server.v1_15_R1.BlockPosition;
import net.minecraft.server.v1_15_R1.ProtoChunk;

import org.bukkit.Material;
import org.bukkit.block.data.BlockData;
import org.bukkit.craftbukkit.v1_15_R1.block.data.CraftBlockData;
import org.bukkit.craftbukkit.v1_15_R1.util.CraftMagicNumbers;

// EWG chunk data that also writes each block into the server's chunk (when it has one)
public final class ProtoChunkWrapper extends ChunkData {
    private final ProtoChunk protoChunk;

    public ProtoChunkWrapper(final ProtoChunk protoChunk) {
        this.protoChunk = protoChunk;
    }

    @Override
    public void setBlockMaterial(int x, int y, int z, Material material) {
        // The base data is written first, so it holds the block even when the proto chunk write is
        // skipped.
        super.setBlockMaterial(x, y, z, material);

        final Block block = CraftMagicNumbers.getBlock(material);
        if (protoChunk != null && block != null) {
            protoChunk.setType(new BlockPosition(x, y, z), block.getBlockData(), false);
        }
    }

    @Override
    public void setBlockWithData(int x, int y, int z, Material material, BlockData data) {
        super.setBlockWithData(x, y, z, material, data);

        if (protoChunk != null && CraftMagicNumbers.getBlock(material) != null) {
            // The state is rebuilt from the material and the data's string form, so every block
            // property the data carries ends up in the proto chunk.
            protoChunk.setType(new BlockPosition(x, y, z), CraftBlockData.newData(material, data.getAsString()).getState(), false);
        }
    }

    public ProtoChunk getProtoChunk() {
        return protoChunk;
    }
}
