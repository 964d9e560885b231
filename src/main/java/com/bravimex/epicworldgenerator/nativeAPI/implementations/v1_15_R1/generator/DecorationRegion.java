/*
 * Gives object placement a view of the world during the server's decoration step, backed by a
 * limited region of chunks. There are three cases for a block: one in a chunk the region holds is
 * written into the region directly; one in a chunk the world has already generated goes through
 * the native bridge; and one in a chunk not generated yet is parked in a map shared between
 * regions. A later region that holds that chunk replays the parked blocks in its constructor.
 * stateOf turns a material and flags into a server state, both for this class and for the
 * live-world access.
 */
package com.bravimex.epicworldgenerator.nativeAPI.implementations.v1_15_R1.generator;

import com.bravimex.epicworldgenerator.EpicWorldGenerator;
import com.bravimex.epicworldgenerator.structures.WorldAccess;

import java.util.ArrayList;
import java.util.HashMap;

import bravimex.BlockTypes;

import net.minecraft.server.v1_15_R1.BlockLeaves;
import net.minecraft.server.v1_15_R1.BlockPosition;
import net.minecraft.server.v1_15_R1.BlockStateBoolean;
import net.minecraft.server.v1_15_R1.BlockVine;
import net.minecraft.server.v1_15_R1.HeightMap;
import net.minecraft.server.v1_15_R1.IBlockData;
import net.minecraft.server.v1_15_R1.RegionLimitedWorldAccess;

import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_15_R1.CraftWorld;
import org.bukkit.craftbukkit.v1_15_R1.util.CraftMagicNumbers;

// Writes into the decoration region; blocks for chunks not generated yet are queued (key "chunkX:chunkZ") and
// written when a region holding their chunk comes by
public final class DecorationRegion extends WorldAccess {
    /**
     * Every direct read and write goes to this region.
     */
    private final RegionLimitedWorldAccess regionLimitedWorldAccess;
    /**
     * Owned by the caller and handed to each new region, so queues survive from one region to the
     * next. An entry is removed once it is replayed.
     */
    private final HashMap<String, ArrayList<PendingBlock>> blocks;

    public DecorationRegion(final RegionLimitedWorldAccess regionLimitedWorldAccess, final HashMap<String, ArrayList<PendingBlock>> blocks) {
        this.regionLimitedWorldAccess = regionLimitedWorldAccess;
        this.blocks = blocks;
        // Replay the blocks queued for the chunks of this region
        for (int chunkX = regionLimitedWorldAccess.a() - 1; chunkX <= regionLimitedWorldAccess.a() + 1; chunkX++) {
            for (int chunkZ = regionLimitedWorldAccess.b() - 1; chunkZ <= regionLimitedWorldAccess.b() + 1; chunkZ++) {
                // Removing the queue before replay keeps a block from being written twice. Because
                // its chunk is held here, setBlockWithFlags writes it into the region rather than
                // queueing it again.
                final ArrayList<PendingBlock> queued = regionLimitedWorldAccess.isChunkLoaded(chunkX, chunkZ) ? this.blocks.remove(chunkX + ":" + chunkZ) : null;
                if (queued != null) {
                    for (PendingBlock block : queued) {
                        // Replays each block without physics, using the flags stored when it was
                        // queued.
                        this.setBlockWithFlags(block.x, block.y, block.z, block.getMaterial(), false, block.flags);
                    }
                }
            }
        }
    }

    // The server state for a material: leaves never decay, a vine hangs on the side the flags name
    static IBlockData stateOf(Material material, int flags) {
        // Starts from the default state of the material's server block.
        final IBlockData state = CraftMagicNumbers.getBlock(material).getBlockData();
        if (BlockTypes.isLeaves(material)) {
            // Leaf states are pinned to persistent with distance 7, whatever flags are given.
            return state.set(BlockLeaves.PERSISTENT, true).set(BlockLeaves.DISTANCE, 7);
        }
        if (material == Material.VINE) {
            // The flags pick the vine side: 1 is south, 2 is west and 8 is east. Any other value,
            // such as 0 or 4, leaves it north.
            BlockStateBoolean direction = BlockVine.NORTH;
            if (flags == 1) {
                direction = BlockVine.SOUTH;
            } else if (flags == 2) {
                direction = BlockVine.WEST;
            } else if (flags == 8) {
                direction = BlockVine.EAST;
            }
            return state.set(direction, true);
        }
        return state;
    }

    @Override
    public boolean loadChunk(int x, int z, boolean generate) {
        // Reports success for any chunk without loading anything.
        return true;
    }

    @Override
    public void setBlockAt(int x, int y, int z, Material material, boolean applyPhysics) {
        setBlockWithFlags(x, y, z, material, applyPhysics, 0);
    }

    @Override
    public void setBlockMaterial(int x, int y, int z, Material material, boolean applyPhysics) {
        setBlockWithFlags(x, y, z, material, applyPhysics, 0);
    }

    @Override
    public int getHeight(int x, int z) {
        // Reads the region's motion-blocking height at the given world column.
        return regionLimitedWorldAccess.a(HeightMap.Type.MOTION_BLOCKING, x, z);
    }

    /**
     * Legacy fills are ignored in a decoration region.
     */
    @Override
    public void fillRegion(int x, int y, int z, int blockId, int blockData, boolean applyPhysics) {
    }

    @Override
    public void setBlockWithFlags(int x, int y, int z, Material material, boolean applyPhysics, int flags) {
        // Chunk coordinates come from a shift, so x = -17 lies in chunk -2. The queue key below
        // uses the same shifted values.
        if (regionLimitedWorldAccess.isChunkLoaded(x >> 4, z >> 4)) {
            // The flags argument is used twice: to shape the state through stateOf, and as the
            // update flags of the write.
            regionLimitedWorldAccess.setTypeAndData(new BlockPosition(x, y, z), stateOf(material, flags), flags);
        } else if (regionLimitedWorldAccess.getMinecraftWorld().getWorld().isChunkGenerated(x >> 4, z >> 4)) {
            final CraftWorld world = regionLimitedWorldAccess.getMinecraftWorld().getWorld();
            EpicWorldGenerator.getNativeBridge().setBlockRaw(world, x, y, z, material, applyPhysics);
        } else {
            // Chunk not generated yet: queue the block until a region holding it is written
            this.blocks.computeIfAbsent((x >> 4) + ":" + (z >> 4), (key) -> new ArrayList<>()).add(new PendingBlock(x, y, z, material, flags));
        }
    }

    @Override
    public void setBlockQuietly(int x, int y, int z, Material material, boolean applyPhysics) {
    }

    @Override
    public Material getBlockMaterial(int x, int y, int z) {
        // Only chunks the region holds are read. Anything else reads as AIR.
        if (regionLimitedWorldAccess.isChunkLoaded(x >> 4, z >> 4)) {
            return CraftMagicNumbers.getMaterial(regionLimitedWorldAccess.getType(new BlockPosition(x, y, z)).getBlock());
        }
        return Material.AIR;
    }

    @Override
    public void refreshBlock(int x, int y, int z) {
    }

    /**
     * Exposes the region for the vanilla decoration pass and for direct state writes.
     */
    public RegionLimitedWorldAccess getAccess() {
        return regionLimitedWorldAccess;
    }

    @Override
    public boolean isChunkLoaded(int x, int z) {
        // Answers true for any chunk coordinates.
        return true;
    }
}
