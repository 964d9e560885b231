// Stand-in for the 1.15 server's carver: whether it carves from a chunk, and the carving.
package net.minecraft.server.v1_15_R1;

import java.util.BitSet;
import java.util.Random;
import java.util.function.Function;

import com.mojang.datafixers.Dynamic;

public abstract class WorldGenCarverAbstract<C> {
    /**
     * Drops both arguments; the 1.15 server keeps them.
     */
    public WorldGenCarverAbstract(Function<Dynamic<?>, ? extends C> configFactory, int depth) {
    }

    public abstract boolean a(IChunkAccess chunk, Function<BlockPosition, BiomeBase> biomes, Random random, int seaLevel, int fromX, int fromZ, int chunkX, int chunkZ, BitSet mask, C config);

    public abstract boolean a(Random random, int chunkX, int chunkZ, C config);
}
