// Stand-in for the 1.15 server's cave carver. The stand-in biomes list no carvers, so it is only made, never run: its
// carving is not stood in for.
package net.minecraft.server.v1_15_R1;

import java.util.BitSet;
import java.util.Random;
import java.util.function.Function;

import com.mojang.datafixers.Dynamic;

public class WorldGenCaves extends WorldGenCarverAbstract<WorldGenFeatureConfigurationChance> {
    public WorldGenCaves(Function<Dynamic<?>, ? extends WorldGenFeatureConfigurationChance> configFactory, int depth) {
        super(configFactory, depth);
    }

    @Override
    public boolean a(IChunkAccess chunk, Function<BlockPosition, BiomeBase> biomes, Random random, int seaLevel, int fromX, int fromZ, int chunkX, int chunkZ, BitSet mask, WorldGenFeatureConfigurationChance config) {
        return false;
    }

    // Carves from a chunk with the configured chance.
    @Override
    public boolean a(Random random, int chunkX, int chunkZ, WorldGenFeatureConfigurationChance config) {
        return random.nextFloat() <= config.c;
    }
}
