/*
 * Lets object placement write into a loaded server world. Every setter turns a material, or a
 * legacy id/data pair, into a server state through the decoration region's state helper and sends
 * it to setState. Chunk checks and loads go to the world's chunk provider, and heights come from
 * the motion-blocking height map. setBlockQuietly and refreshBlock do nothing.
 */
package com.bravimex.epicworldgenerator.nativeAPI.implementations.v1_14_R1.generator;

import com.bravimex.epicworldgenerator.structures.WorldAccess;

import bravimex.BlockTypes;

import net.minecraft.server.v1_14_R1.BlockPosition;
import net.minecraft.server.v1_14_R1.HeightMap;
import net.minecraft.server.v1_14_R1.IBlockData;
import net.minecraft.server.v1_14_R1.WorldServer;

import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_14_R1.util.CraftMagicNumbers;

/**
 * The live world as objects see it: blocks go straight into the world's chunks, loading them as needed.
 */
public final class WorldServerAccess extends WorldAccess {
    private final WorldServer world;

    public WorldServerAccess(WorldServer world) {
        this.world = world;
    }

    /**
     * A null state is skipped, so a material without a server state writes nothing. Asking for
     * physics picks update flags 3 instead of 2.
     */
    void setState(int x, int y, int z, IBlockData state, boolean applyPhysics) {
        if (state != null) {
            world.setTypeAndData(new BlockPosition(x, y, z), state, applyPhysics ? 3 : 2);
        }
    }

    @Override
    public boolean isChunkLoaded(int chunkX, int chunkZ) {
        return world.getChunkProvider().isLoaded(chunkX, chunkZ);
    }

    @Override
    public boolean loadChunk(int chunkX, int chunkZ, boolean generate) {
        // The chunk counts as loaded when the provider returns one, and it is generated only if
        // generate is set.
        return world.getChunkProvider().getChunkAt(chunkX, chunkZ, generate) != null;
    }

    @Override
    public void setBlockAt(int x, int y, int z, Material material, boolean applyPhysics) {
        // Plain placement uses flags 0.
        setBlockWithFlags(x, y, z, material, applyPhysics, 0);
    }

    @Override
    public void setBlockWithFlags(int x, int y, int z, Material material, boolean applyPhysics, int flags) {
        setState(x, y, z, DecorationRegion.stateFor(material, flags), applyPhysics);
    }

    @Override
    public void setBlockQuietly(int x, int y, int z, Material material, boolean applyPhysics) {
    }

    @Override
    public Material getBlockMaterial(int x, int y, int z) {
        return CraftMagicNumbers.getMaterial(world.getType(new BlockPosition(x, y, z)).getBlock());
    }

    @Override
    public void refreshBlock(int x, int y, int z) {
    }

    @Override
    public int getHeight(int x, int z) {
        // x >> 4 picks the chunk, so x = -1 gives chunk -1. The world coordinates themselves go on
        // to the height lookup.
        return world.getChunkAt(x >> 4, z >> 4).a(HeightMap.Type.MOTION_BLOCKING, x, z);
    }

    @Override
    public void fillRegion(int x, int y, int z, int blockId, int blockData, boolean applyPhysics) {
        // Writes only the one block at (x, y, z), converted from the legacy id and data, with
        // flags 0.
        setState(x, y, z, DecorationRegion.stateFor(BlockTypes.fromLegacy(blockId, blockData), 0), applyPhysics);
    }

    @Override
    public void setBlockMaterial(int x, int y, int z, Material material, boolean applyPhysics) {
        setBlockWithFlags(x, y, z, material, applyPhysics, 0);
    }
}
