// Stand-in for the 1.14 server's configured carver: a carver with its configuration.
package net.minecraft.server.v1_14_R1;

import java.util.BitSet;
import java.util.Random;

public class WorldGenCarverWrapper<C extends WorldGenFeatureConfiguration> {
    // The project swaps this field by a name it hides.
    public final WorldGenCarverAbstract<C> a;
    public final C b;

    public WorldGenCarverWrapper(WorldGenCarverAbstract<C> carver, C config) {
        this.a = carver;
        this.b = config;
    }

    public boolean a(Random random, int chunkX, int chunkZ) {
        return a.a(random, chunkX, chunkZ, b);
    }

    public boolean a(IChunkAccess chunk, Random random, int seaLevel, int chunkX, int chunkZ, int originX, int originZ, BitSet mask) {
        return a.a(chunk, random, seaLevel, chunkX, chunkZ, originX, originZ, mask, b);
    }
}
