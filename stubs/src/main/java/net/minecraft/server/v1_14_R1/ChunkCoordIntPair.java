// Stand-in for the 1.14 server's chunk coordinates.
package net.minecraft.server.v1_14_R1;

public class ChunkCoordIntPair {
    public final int x;
    public final int z;

    public ChunkCoordIntPair(int x, int z) {
        this.x = x;
        this.z = z;
    }

    // Packs chunk x (low 32 bits) and z (high 32 bits) into one key.
    public static long pair(int x, int z) {
        return (long) x & 4294967295L | ((long) z & 4294967295L) << 32;
    }

    // Lowest block x of the chunk.
    public int d() {
        return x << 4;
    }

    // Lowest block z of the chunk.
    public int e() {
        return z << 4;
    }
}
