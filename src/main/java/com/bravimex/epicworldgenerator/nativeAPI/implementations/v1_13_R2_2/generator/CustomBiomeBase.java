package com.bravimex.epicworldgenerator.nativeAPI.implementations.v1_13_R2_2.generator;

import bravimex.GeneratedBiome;

import net.minecraft.server.v1_13_R2.BiomeBase;

// The decorator of a biome that does not take every vanilla stage: the ore and structure stages run as a BiomeBase built
// for that biome
public final class CustomBiomeBase extends BiomeBase {
    /**
     * Only the builder is passed on; the biome argument is not stored.
     */
    public CustomBiomeBase(BiomeBase.a builder, GeneratedBiome biome) {
        super(builder);
    }
}
