// Stand-in for the 1.13 server's random with the seeds of world generation (per chunk, per decoration, per carver).
package net.minecraft.server.v1_13_R2;

import java.util.Random;

public class SeededRandom extends Random {
    public SeededRandom() {
    }

    public SeededRandom(long seed) {
        super(seed);
    }

    // Seeds for a chunk's terrain.
    public long a(int chunkX, int chunkZ) {
        long seed = (long) chunkX * 341873128712L + (long) chunkZ * 132897987541L;
        setSeed(seed);
        return seed;
    }

    // Seeds for the decoration at a block position of a world; returns the seed.
    public long a(long worldSeed, int x, int z) {
        setSeed(worldSeed);
        long i = nextLong() | 1L;
        long j = nextLong() | 1L;
        long seed = (long) x * i + (long) z * j ^ worldSeed;
        setSeed(seed);
        return seed;
    }

    // Seeds for a carver at a chunk of a world; returns the seed.
    public long c(long worldSeed, int chunkX, int chunkZ) {
        setSeed(worldSeed);
        long i = nextLong();
        long j = nextLong();
        long seed = (long) chunkX * i ^ (long) chunkZ * j ^ worldSeed;
        setSeed(seed);
        return seed;
    }
}
