package com.bravimex.epicworldgenerator.nativeAPI.implementations.v1_14_R1.generator;

import bravimex.ChunkManager;

import net.minecraft.server.v1_14_R1.BiomeBase;
import net.minecraft.server.v1_14_R1.BlockPosition;
import net.minecraft.server.v1_14_R1.StructureGenerator;
import net.minecraft.server.v1_14_R1.WorldChunkManager;

import org.bukkit.craftbukkit.v1_14_R1.block.CraftBlock;

/**
 * The server's biome source over the plugin's biome map: each position gets the vanilla biome of the plugin biome
 * there (its first native biome, as the provider's decoration stage picks it).
 */
public final class BiomeSourceAdapter extends WorldChunkManager {
    private final ChunkManager chunkManager;

    public BiomeSourceAdapter(ChunkManager chunkManager) {
        this.chunkManager = chunkManager;
    }

    public ChunkManager getChunkManager() {
        return chunkManager;
    }

    /**
     * Same object as getChunkManager().
     */
    public ChunkManager getBiomeProvider() {
        return chunkManager;
    }

    @Override
    public BiomeBase getBiome(BlockPosition position) {
        // Only the first native biome counts, so one position always gives the same biome; a
        // plugin biome with none makes get(0) throw.
        return CraftBlock.biomeToBiomeBase(chunkManager.getBiomeAt(position.getX(), position.getZ()).getBiomeSettings().getNativeBiomes().get(0).getBiome());
    }

    // Every plugin biome may hold any structure: the provider asks the biome's own settings before this.
    @Override
    public boolean a(StructureGenerator<?> structure) {
        return true;
    }
}
