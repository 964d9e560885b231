package com.bravimex.epicworldgenerator.nativeAPI.implementations.v1_15_R1.generator;

import bravimex.ChunkManager;
import bravimex.GeneratedBiome;

import net.minecraft.server.v1_15_R1.BiomeBase;
import net.minecraft.server.v1_15_R1.StructureGenerator;
import net.minecraft.server.v1_15_R1.WorldChunkManager;

import org.bukkit.craftbukkit.v1_15_R1.block.CraftBlock;

// The server's biome source over the world's biome map: each cell gets the first vanilla biome of the EWG biome there
public final class BiomeSourceAdapter extends WorldChunkManager {
    private final ChunkManager chunkManager;

    public BiomeSourceAdapter(final ChunkManager chunkManager) {
        this.chunkManager = chunkManager;
    }

    @Override
    public BiomeBase getBiome(int x, int y, int z) {
        // Coordinates arrive in 4-block cells; << 2 turns cell 3 into block 12. y is ignored.
        final GeneratedBiome generatedBiome = chunkManager.getBiomeAt(x << 2, z << 2);
        // The EWG biome must list at least one native biome, or get(0) throws.
        return CraftBlock.biomeToBiomeBase(generatedBiome.getBiomeSettings().getNativeBiomes().get(0).getBiome());
    }

    // Every structure may start; the provider filters them by the EWG biome's settings
    @Override
    public boolean a(StructureGenerator<?> structureGenerator) {
        return true;
    }

    public ChunkManager getChunkManager() {
        return chunkManager;
    }

    /**
     * Returns the same chunk manager as getChunkManager.
     */
    public ChunkManager getBiomeProvider() {
        return chunkManager;
    }
}
