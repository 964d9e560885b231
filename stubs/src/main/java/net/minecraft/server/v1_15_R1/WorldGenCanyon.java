// Stand-in for the 1.15 server's canyon carver (made, never run, as the cave carver).
package net.minecraft.server.v1_15_R1;

import java.util.BitSet;
import java.util.Random;
import java.util.function.Function;

import com.mojang.datafixers.Dynamic;

/**
 * Carving changes no blocks and returns false; the server's canyon carver cuts a canyon.
 */
public class WorldGenCanyon extends WorldGenCarverAbstract<WorldGenFeatureConfigurationChance> {
    public WorldGenCanyon(Function<Dynamic<?>, ? extends WorldGenFeatureConfigurationChance> configFactory) {
        super(configFactory, 256);
    }

    @Override
    public boolean a(IChunkAccess chunk, Function<BlockPosition, BiomeBase> biomes, Random random, int seaLevel, int fromX, int fromZ, int chunkX, int chunkZ, BitSet mask, WorldGenFeatureConfigurationChance config) {
        return false;
    }

    @Override
    public boolean a(Random random, int chunkX, int chunkZ, WorldGenFeatureConfigurationChance config) {
        return random.nextFloat() <= config.c;
    }
}
