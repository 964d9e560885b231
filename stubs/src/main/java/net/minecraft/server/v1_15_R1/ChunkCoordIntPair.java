// Stand-in for the 1.15 server's chunk position.
package net.minecraft.server.v1_15_R1;

public class ChunkCoordIntPair {
    public final int x;
    public final int z;

    public ChunkCoordIntPair(int x, int z) {
        this.x = x;
        this.z = z;
    }

    // From the packed form: x in the low 32 bits, z in the high 32 bits.
    public ChunkCoordIntPair(long packed) {
        this((int) packed, (int) (packed >>> 32));
    }

    public static long pair(int x, int z) {
        return (long) x & 4294967295L | ((long) z & 4294967295L) << 32;
    }

    public long pair() {
        return pair(x, z);
    }

    // Lowest block x of the chunk.
    public int d() {
        return x << 4;
    }

    // Lowest block z of the chunk.
    public int e() {
        return z << 4;
    }

    // The chunk's lowest corner at y 0.
    public BlockPosition l() {
        return new BlockPosition(d(), 0, e());
    }
}
