// Stand-in for the 1.15 server's cap on the bytes an NBT read may take.
package net.minecraft.server.v1_15_R1;

public class NBTReadLimiter {
    private final long max;
    private long read;

    public NBTReadLimiter(long max) {
        this.max = max;
    }

    // Counts bytes read; too many is an error.
    public void a(long bytes) {
        read += bytes;
        if (read > max) {
            throw new RuntimeException("Tried to read NBT tag that was too big; tried to allocate: " + read + " bytes where max allowed: " + max);
        }
    }
}
