// Stand-in for the 1.13 server's limit on the bytes an NBT read may take.
package net.minecraft.server.v1_13_R2;

public class NBTReadLimiter {
    private final long limit;
    private long read;

    public NBTReadLimiter(long limit) {
        this.limit = limit;
    }

    // Counts bytes read; more than the limit is refused.
    public void a(long bytes) {
        read += bytes;
        if (read > limit) {
            throw new RuntimeException("Tried to read NBT tag that was too big; tried to allocate: " + read + " bytes where max allowed: " + limit);
        }
    }
}
