// Stand-in for the 1.15 server's random with the seedings of world generation.
package net.minecraft.server.v1_15_R1;

import java.util.Random;

public class SeededRandom extends Random {
    public SeededRandom() {
    }

    public SeededRandom(long seed) {
        super(seed);
    }

    // Seeds for the decoration of the chunk at block x, z; returns the seed.
    public long a(long worldSeed, int x, int z) {
        setSeed(worldSeed);
        long i = nextLong() | 1L;
        long j = nextLong() | 1L;
        long seed = (long) x * i + (long) z * j ^ worldSeed;
        setSeed(seed);
        return seed;
    }

    // Seeds for a large feature (carver, structure) from chunk x, z; returns the seed.
    public long c(long worldSeed, int chunkX, int chunkZ) {
        setSeed(worldSeed);
        long i = nextLong();
        long j = nextLong();
        long seed = (long) chunkX * i ^ (long) chunkZ * j ^ worldSeed;
        setSeed(seed);
        return seed;
    }
}
