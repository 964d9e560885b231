/*
 * Gives object placement direct access to a loaded server world. Placement turns the material and
 * flags into a state through the decoration region's helper and writes it through the world
 * handle. Chunk queries and loads go through the Bukkit world. The handle is exposed so the block
 * store can write full states itself.
 */
package com.bravimex.epicworldgenerator.nativeAPI.implementations.v1_15_R1.generator;

import com.bravimex.epicworldgenerator.structures.WorldAccess;

import net.minecraft.server.v1_15_R1.BlockPosition;
import net.minecraft.server.v1_15_R1.HeightMap;
import net.minecraft.server.v1_15_R1.WorldServer;

import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_15_R1.util.CraftMagicNumbers;

// Writes into the live world
public final class WorldServerAccess extends WorldAccess {
    private final WorldServer handle;

    public WorldServerAccess(final WorldServer handle) {
        this.handle = handle;
    }

    @Override
    public boolean isChunkLoaded(int chunkX, int chunkZ) {
        return handle.getWorld().isChunkLoaded(chunkX, chunkZ);
    }

    @Override
    public boolean loadChunk(int chunkX, int chunkZ, boolean generate) {
        return handle.getWorld().loadChunk(chunkX, chunkZ, generate);
    }

    @Override
    public void setBlockAt(int x, int y, int z, Material material, boolean applyPhysics) {
        setBlockWithFlags(x, y, z, material, applyPhysics, 0);
    }

    @Override
    public void setBlockWithFlags(int x, int y, int z, Material material, boolean applyPhysics, int flags) {
        // The flags only shape the state, such as the vine side or leaves. The write flags are 3
        // with physics and 2 without.
        handle.setTypeAndData(new BlockPosition(x, y, z), DecorationRegion.stateOf(material, flags), applyPhysics ? 3 : 2);
    }

    /**
     * Quiet placement does nothing in this access.
     */
    @Override
    public void setBlockQuietly(int x, int y, int z, Material material, boolean applyPhysics) {
    }

    @Override
    public Material getBlockMaterial(int x, int y, int z) {
        return CraftMagicNumbers.getMaterial(handle.getType(new BlockPosition(x, y, z)).getBlock());
    }

    @Override
    public void refreshBlock(int x, int y, int z) {
        final BlockPosition position = new BlockPosition(x, y, z);
        // Sets the block to the state it already has, through the updating setter.
        handle.setTypeUpdate(position, handle.getType(position));
    }

    @Override
    public int getHeight(int x, int z) {
        // Heights are read per chunk column with x & 15 and z & 15, so x = -1 gives column 15 of
        // chunk -1.
        return handle.getChunkAt(x >> 4, z >> 4).a(HeightMap.Type.MOTION_BLOCKING).a(x & 15, z & 15);
    }

    /**
     * Legacy fills do nothing in this access.
     */
    @Override
    public void fillRegion(int x, int y, int z, int blockId, int blockData, boolean applyPhysics) {
    }

    @Override
    public void setBlockMaterial(int x, int y, int z, Material material, boolean applyPhysics) {
        setBlockWithFlags(x, y, z, material, applyPhysics, 0);
    }

    public WorldServer getHandle() {
        return handle;
    }
}
