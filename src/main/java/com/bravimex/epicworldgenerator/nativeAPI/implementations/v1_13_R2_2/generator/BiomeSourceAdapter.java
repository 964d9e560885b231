package com.bravimex.epicworldgenerator.nativeAPI.implementations.v1_13_R2_2.generator;

import java.util.Random;

import javax.annotation.Nullable;

import bravimex.ChunkManager;

import net.minecraft.server.v1_13_R2.BiomeBase;
import net.minecraft.server.v1_13_R2.BlockPosition;
import net.minecraft.server.v1_13_R2.IRegistry;
import net.minecraft.server.v1_13_R2.WorldChunkManager;

// The server's biome source over the world's biome map: a position answers the vanilla biome that the generator's biome
// there picks by its weights (as the chunk's biome array does), and is remembered for the structure checks
public final class BiomeSourceAdapter extends WorldChunkManager {
    private final ChunkManager chunkManager;
    private volatile BlockPosition queriedPosition;

    public BiomeSourceAdapter(ChunkManager chunkManager) {
        this.chunkManager = chunkManager;
    }

    @Override
    public BiomeBase getBiome(BlockPosition position, @Nullable BiomeBase fallback) {
        // Stored before the lookup; volatile, so a read from another thread sees the last position
        // written.
        queriedPosition = position;
        // The seed depends only on x and z, so one position always picks the same biome; e.g. (1,
        // 0) seeds 341873128712.
        Random random = new Random(position.getX() * 341873128712L + position.getZ() * 132897987541L);
        BiomeBase biome = (BiomeBase) IRegistry.BIOME.fromId(chunkManager.getBiomeAt(position.getX(), position.getZ())
                .getBiomeSettings().pickBiomeId(random));
        // An id the registry does not know gives null, and the caller's fallback is answered
        // instead.
        return biome != null ? biome : fallback;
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

    @Nullable
    public BlockPosition getQueriedPosition() {
        return queriedPosition;
    }
}
