// Stand-in for the 1.15 server's configured carver: a carver with its configuration.
package net.minecraft.server.v1_15_R1;

import java.util.BitSet;
import java.util.Random;
import java.util.function.Function;

public class WorldGenCarverWrapper<C> {
    public final WorldGenCarverAbstract<C> a;
    public final C b;

    public WorldGenCarverWrapper(WorldGenCarverAbstract<C> carver, C config) {
        this.a = carver;
        this.b = config;
    }

    public boolean a(Random random, int chunkX, int chunkZ) {
        return a.a(random, chunkX, chunkZ, b);
    }

    public boolean a(IChunkAccess chunk, Function<BlockPosition, BiomeBase> biomes, Random random, int seaLevel, int fromX, int fromZ, int chunkX, int chunkZ, BitSet mask) {
        return a.a(chunk, biomes, random, seaLevel, fromX, fromZ, chunkX, chunkZ, mask, b);
    }
}
