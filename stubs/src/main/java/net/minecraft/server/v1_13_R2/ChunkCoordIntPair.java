// Stand-in for the 1.13 server's chunk coordinates.
package net.minecraft.server.v1_13_R2;

public class ChunkCoordIntPair {
    public final int x;
    public final int z;

    public ChunkCoordIntPair(int x, int z) {
        this.x = x;
        this.z = z;
    }

    // The chunk's key in the server's long-keyed chunk maps.
    public static long a(int x, int z) {
        return (long) x & 4294967295L | ((long) z & 4294967295L) << 32;
    }
}
