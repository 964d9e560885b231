/*
 * Writes decoration blocks into a server region and defers any block whose chunk is not generated
 * yet. setBlockWithFlags picks one of three paths. If the chunk lies inside the current region, it
 * writes directly. If the chunk already exists in the world, it writes through the native bridge,
 * scheduled onto the main thread when called from elsewhere. Otherwise it adds an entry to the
 * shared blocks map. The constructor drains that map for every chunk of a new region, so blocks
 * queued by an earlier writer are placed once their chunk's region is built.
 */
package com.bravimex.epicworldgenerator.nativeAPI.implementations.v1_13_R2_2.generator;

import com.bravimex.epicworldgenerator.EpicWorldGenerator;
import com.bravimex.epicworldgenerator.structures.WorldAccess;

import java.util.ArrayList;
import java.util.HashMap;

import bravimex.BlockTypes;
import bravimex.CommandStrings;
import bravimex.Reflection;

import net.minecraft.server.v1_13_R2.BlockLeaves;
import net.minecraft.server.v1_13_R2.BlockPosition;
import net.minecraft.server.v1_13_R2.BlockStateBoolean;
import net.minecraft.server.v1_13_R2.BlockVine;
import net.minecraft.server.v1_13_R2.HeightMap;
import net.minecraft.server.v1_13_R2.IBlockData;
import net.minecraft.server.v1_13_R2.ProtoChunk;
import net.minecraft.server.v1_13_R2.RegionLimitedWorldAccess;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_13_R2.CraftWorld;
import org.bukkit.craftbukkit.v1_13_R2.util.CraftMagicNumbers;

public final class DeferredRegionWriter extends WorldAccess {
    private final RegionLimitedWorldAccess regionLimitedWorldAccess;
    /**
     * Pending blocks keyed "chunkX:chunkZ". The same map instance is handed to each writer, so
     * queues outlive a single region.
     */
    protected HashMap<String, ArrayList<PendingBlock>> blocks;

    protected DeferredRegionWriter(final RegionLimitedWorldAccess regionLimitedWorldAccess, final HashMap<String, ArrayList<PendingBlock>> blocks) {
        this.regionLimitedWorldAccess = regionLimitedWorldAccess;
        this.blocks = blocks;
        // Replay blocks that were queued for the chunks of this region
        for (ProtoChunk protoChunk : Reflection.of(regionLimitedWorldAccess).get(CommandStrings.decode(""), ProtoChunk[].class)) {
            // remove, not get, so each queue is replayed once and then dropped from the map.
            ArrayList<PendingBlock> queued = this.blocks.remove(protoChunk.getPos().x + ":" + protoChunk.getPos().z);
            if (queued != null) {
                for (PendingBlock block : queued) {
                    // Replay always passes applyPhysics false and the stored flags, which also
                    // select the vine direction below.
                    this.setBlockWithFlags(block.x, block.y, block.z, block.getMaterial(), false, block.flags);
                }
            }

        }
    }

    @Override
    public boolean loadChunk(int x, int z, boolean generate) {
        // Reports success for every chunk without loading anything.
        return true;
    }

    @Override
    public void setBlockAt(int x, int y, int z, org.bukkit.Material material, boolean applyPhysics) {
        // Flags 0 means vines placed through here face north.
        setBlockWithFlags(x, y, z, material, applyPhysics, 0);
    }

    @Override
    public void setBlockMaterial(int x, int y, int z, org.bukkit.Material material, boolean applyPhysics) {
        setBlockWithFlags(x, y, z, material, applyPhysics, 0);
    }

    @Override
    public int getHeight(int x, int z) {
        // Height comes from the region's MOTION_BLOCKING height map.
        return regionLimitedWorldAccess.a(HeightMap.Type.MOTION_BLOCKING, x, z);
    }

    @Override
    public void fillRegion(int x, int y, int z, int blockId, int blockData, boolean applyPhysics) {
        // Converts a legacy numeric id and data pair to a material, then to that block's default
        // state.
        IBlockData ibd = CraftMagicNumbers.getBlock(BlockTypes.fromLegacy(blockId, blockData)).getBlockData();

        regionLimitedWorldAccess.setTypeAndData(new BlockPosition(x, y, z), ibd, 0);
    }

    @Override
    public void setBlockWithFlags(int x, int y, int z, org.bukkit.Material material, boolean applyPhysics, int flags) {
        IBlockData blockState;
        // True when the chunk holding these block coordinates is part of the current region.
        if (regionLimitedWorldAccess.a(x >> 4, z >> 4)) {
            if (BlockTypes.isLeaves(material)) {
                // Persistent leaves do not decay, and distance is set to its maximum of 7.
                blockState = CraftMagicNumbers.getBlock(material).getBlockData().set(BlockLeaves.PERSISTENT, true).set(BlockLeaves.DISTANCE, 7);
            } else if (material == org.bukkit.Material.VINE) {
                BlockStateBoolean direction = BlockVine.NORTH;
                // Flags select the attached face: 1 south, 2 west, 4 north, 8 east. Any other
                // value, including 0, keeps north.
                if (flags == 1) {
                    direction = BlockVine.SOUTH;
                } else if (flags == 2) {
                    direction = BlockVine.WEST;
                } else if (flags == 4) {
                    direction = BlockVine.NORTH;
                } else if (flags == 8) {
                    direction = BlockVine.EAST;
                }
                blockState = CraftMagicNumbers.getBlock(material).getBlockData().set(direction, true);
            } else {
                blockState = CraftMagicNumbers.getBlock(material).getBlockData();
            }

            // The same flags value is also passed on as the update flags of the write.
            regionLimitedWorldAccess.setTypeAndData(new BlockPosition(x, y, z), blockState, flags);
        } else if (regionLimitedWorldAccess.getMinecraftWorld().getWorld().isChunkGenerated(x >> 4, z >> 4)) {
            CraftWorld world = regionLimitedWorldAccess.getMinecraftWorld().getWorld();
            // Off the main thread the write is wrapped in a scheduled task; on it, the bridge
            // writes immediately.
            if (!Bukkit.isPrimaryThread()) {
                new NativeBlockSetTask(world, x, y, z, material, applyPhysics).runTask(EpicWorldGenerator.getInstance());
            } else
                EpicWorldGenerator.getNativeBridge().setBlockRaw(world, x, y, z, material, applyPhysics);
        } else {
            // Chunk not generated yet: queue the block until its region is written
            this.blocks.computeIfAbsent((x >> 4) + ":" + (z >> 4), (key) -> new ArrayList<>()).add(new PendingBlock(x, y, z, material, flags));
        }
    }

    @Override
    public void setBlockQuietly(int x, int y, int z, org.bukkit.Material material, boolean applyPhysics) {

    }

    @Override
    public org.bukkit.Material getBlockMaterial(int x, int y, int z) {
        // Outside the current region the result is AIR, whatever the world holds there.
        if (regionLimitedWorldAccess.a(x >> 4, z >> 4)) {
            return CraftMagicNumbers.getMaterial(regionLimitedWorldAccess.getType(new BlockPosition(x, y, z)).getBlock());
        }
        return org.bukkit.Material.AIR;
    }

    @Override
    public void refreshBlock(int x, int y, int z) {

    }

    public RegionLimitedWorldAccess getAccess() {
        return regionLimitedWorldAccess;
    }

    @Override
    public boolean isChunkLoaded(int x, int z) {
        // Always true, matching loadChunk.
        return true;
    }
}
