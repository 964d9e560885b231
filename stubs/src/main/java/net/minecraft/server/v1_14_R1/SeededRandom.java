// Stand-in for the 1.14 server's random with the seedings of decoration, carving and structure placement.
package net.minecraft.server.v1_14_R1;

import java.util.Random;

public class SeededRandom extends Random {
    public SeededRandom() {
    }

    // Decoration seed of the chunk whose lowest block is (x, z).
    public long a(long seed, int x, int z) {
        setSeed(seed);
        long i = nextLong() | 1L;
        long j = nextLong() | 1L;
        long k = (long) x * i + (long) z * j ^ seed;
        setSeed(k);
        return k;
    }

    // Structure placement seed of a grid cell.
    public long a(long seed, int cellX, int cellZ, int salt) {
        long k = (long) cellX * 341873128712L + (long) cellZ * 132897987541L + seed + (long) salt;
        setSeed(k);
        return k;
    }

    // Carving seed of a chunk.
    public long c(long seed, int chunkX, int chunkZ) {
        setSeed(seed);
        long i = nextLong();
        long j = nextLong();
        long k = (long) chunkX * i ^ (long) chunkZ * j ^ seed;
        setSeed(k);
        return k;
    }
}
