// Stand-in for the 1.14 server's NBT size limit: the most bytes a read may take.
package net.minecraft.server.v1_14_R1;

public class NBTReadLimiter {
    private final long limit;
    private long read;

    public NBTReadLimiter(long limit) {
        this.limit = limit;
    }

    void a(long bytes) {
        read += bytes;
        if (read > limit) {
            throw new RuntimeException("Tried to read NBT tag that was too big; tried to allocate: " + read + " bytes where max allowed: " + limit);
        }
    }
}
