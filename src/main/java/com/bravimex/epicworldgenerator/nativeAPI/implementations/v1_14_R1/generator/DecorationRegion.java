/*
 * Wraps a RegionLimitedWorldAccess together with a shared map of queued blocks keyed
 * "chunkX:chunkZ". The map is handed in from outside, so blocks queued during one decoration pass
 * are placed by the constructor of a later region whose chunk window includes their chunk.
 * Material writes go through stateFor and then setState, which chooses the region, the world or
 * the queue. Reads see only the region's loaded chunks and report air elsewhere, while loadChunk
 * and isChunkLoaded always answer true.
 */
package com.bravimex.epicworldgenerator.nativeAPI.implementations.v1_14_R1.generator;

import com.bravimex.epicworldgenerator.structures.WorldAccess;

import java.util.ArrayList;
import java.util.HashMap;

import bravimex.BlockTypes;

import net.minecraft.server.v1_14_R1.Block;
import net.minecraft.server.v1_14_R1.BlockLeaves;
import net.minecraft.server.v1_14_R1.BlockPosition;
import net.minecraft.server.v1_14_R1.BlockStateBoolean;
import net.minecraft.server.v1_14_R1.BlockVine;
import net.minecraft.server.v1_14_R1.HeightMap;
import net.minecraft.server.v1_14_R1.IBlockData;
import net.minecraft.server.v1_14_R1.RegionLimitedWorldAccess;

import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_14_R1.util.CraftMagicNumbers;

/**
 * The world as a decoration stage sees it: blocks in the region's chunks go into the region, blocks in chunks
 * generated before go into the world, and blocks in chunks not generated yet wait in the queue until a region holds
 * their chunk.
 */
public final class DecorationRegion extends WorldAccess {
    private final RegionLimitedWorldAccess regionLimitedWorldAccess;
    private final HashMap<String, ArrayList<PendingBlock>> blocks;

    public DecorationRegion(final RegionLimitedWorldAccess regionLimitedWorldAccess, final HashMap<String, ArrayList<PendingBlock>> blocks) {
        this.regionLimitedWorldAccess = regionLimitedWorldAccess;
        this.blocks = blocks;
        // Place the blocks queued for the chunks of this region
        for (int chunkX = regionLimitedWorldAccess.a() - 1; chunkX <= regionLimitedWorldAccess.a() + 1; chunkX++) {
            for (int chunkZ = regionLimitedWorldAccess.b() - 1; chunkZ <= regionLimitedWorldAccess.b() + 1; chunkZ++) {
                ArrayList<PendingBlock> queued = regionLimitedWorldAccess.isChunkLoaded(chunkX, chunkZ) ? this.blocks.remove(chunkX + ":" + chunkZ) : null;
                if (queued != null) {
                    for (PendingBlock block : queued) {
                        setState(block.x, block.y, block.z, block.state);
                    }
                }
            }
        }
    }

    // The state a material is placed with: leaves persistent, a vine on the side the flags name
    static IBlockData stateFor(Material material, int flags) {
        // Returns null for a material with no server block, and setState ignores that null.
        Block block = CraftMagicNumbers.getBlock(material);
        if (block == null) {
            return null;
        }
        if (BlockTypes.isLeaves(material)) {
            // Persistent leaves with distance 7 are not removed by vanilla leaf decay.
            return block.getBlockData().set(BlockLeaves.PERSISTENT, true).set(BlockLeaves.DISTANCE, 7);
        }
        if (material == Material.VINE) {
            BlockStateBoolean direction = BlockVine.NORTH;
            // Flags 1 gives south, 2 west and 8 east; any other value, such as 4 or 0, gives
            // north.
            if (flags == 1) {
                direction = BlockVine.SOUTH;
            } else if (flags == 2) {
                direction = BlockVine.WEST;
            } else if (flags == 8) {
                direction = BlockVine.EAST;
            }
            return block.getBlockData().set(direction, true);
        }
        return block.getBlockData();
    }

    void setState(int x, int y, int z, IBlockData state) {
        // A null state from stateFor is dropped silently.
        if (state == null) {
            return;
        }
        BlockPosition position = new BlockPosition(x, y, z);
        // Coordinates shift by 4 to get the chunk, so x = -20 falls in chunk -2. Region chunks are
        // written with flag 0.
        if (regionLimitedWorldAccess.isChunkLoaded(x >> 4, z >> 4)) {
            regionLimitedWorldAccess.setTypeAndData(position, state, 0);
        } else if (regionLimitedWorldAccess.getMinecraftWorld().getWorld().isChunkGenerated(x >> 4, z >> 4)) {
            // A generated chunk outside the region is written straight to the world with flag 2.
            regionLimitedWorldAccess.getMinecraftWorld().setTypeAndData(position, state, 2);
        } else {
            // A chunk not generated yet gets the block queued under its key, to be placed when a
            // later region covers that chunk.
            this.blocks.computeIfAbsent((x >> 4) + ":" + (z >> 4), (key) -> new ArrayList<>()).add(new PendingBlock(x, y, z, state));
        }
    }

    @Override
    public boolean loadChunk(int x, int z, boolean generate) {
        // Always reports success, so callers proceed as if any chunk were available.
        return true;
    }

    @Override
    public boolean isChunkLoaded(int x, int z) {
        return true;
    }

    @Override
    public void setBlockAt(int x, int y, int z, Material material, boolean applyPhysics) {
        // Flags 0 means a vine placed here faces north.
        setBlockWithFlags(x, y, z, material, applyPhysics, 0);
    }

    @Override
    public void setBlockMaterial(int x, int y, int z, Material material, boolean applyPhysics) {
        setBlockWithFlags(x, y, z, material, applyPhysics, 0);
    }

    @Override
    public void setBlockWithFlags(int x, int y, int z, Material material, boolean applyPhysics, int flags) {
        setState(x, y, z, stateFor(material, flags));
    }

    @Override
    public void setBlockQuietly(int x, int y, int z, Material material, boolean applyPhysics) {
    }

    @Override
    public Material getBlockMaterial(int x, int y, int z) {
        // Outside the region's loaded chunks this returns AIR, whatever the world holds there.
        if (regionLimitedWorldAccess.isChunkLoaded(x >> 4, z >> 4)) {
            return CraftMagicNumbers.getMaterial(regionLimitedWorldAccess.getType(new BlockPosition(x, y, z)).getBlock());
        }
        return Material.AIR;
    }

    @Override
    public void refreshBlock(int x, int y, int z) {
    }

    @Override
    public int getHeight(int x, int z) {
        // Heights come from the region's MOTION_BLOCKING heightmap.
        return regionLimitedWorldAccess.a(HeightMap.Type.MOTION_BLOCKING, x, z);
    }

    @Override
    public void fillRegion(int x, int y, int z, int blockId, int blockData, boolean applyPhysics) {
        // The legacy id and data are mapped to a material and placed with flags 0, like any other
        // material write.
        setState(x, y, z, stateFor(BlockTypes.fromLegacy(blockId, blockData), 0));
    }

    /**
     * BiomeChunkGenerator.applyDecorations passes this wrapped access to the vanilla decorator.
     */
    public RegionLimitedWorldAccess getAccess() {
        return regionLimitedWorldAccess;
    }
}
