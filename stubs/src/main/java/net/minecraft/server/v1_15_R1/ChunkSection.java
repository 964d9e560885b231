// Stand-in for the 1.15 server's 16x16x16 block section of a chunk.
package net.minecraft.server.v1_15_R1;

import java.util.concurrent.locks.ReentrantLock;

public class ChunkSection {
    private final int yPos;
    private final IBlockData[] blocks = new IBlockData[4096];
    private final ReentrantLock lock = new ReentrantLock();

    public ChunkSection(int yPos) {
        this.yPos = yPos;
    }

    // Takes the section's lock for a run of writes.
    public void a() {
        lock.lock();
    }

    // Gives the lock back.
    public void b() {
        lock.unlock();
    }

    // Lowest block y of the section.
    public int getYPosition() {
        return yPos;
    }

    public IBlockData getType(int x, int y, int z) {
        IBlockData state = blocks[(y & 15) << 8 | (z & 15) << 4 | (x & 15)];
        return state == null ? Blocks.AIR.getBlockData() : state;
    }

    /**
     * Ignores locked, unlike the server, which then takes the section's lock.
     */
    public IBlockData setType(int x, int y, int z, IBlockData state, boolean locked) {
        IBlockData old = getType(x, y, z);
        blocks[(y & 15) << 8 | (z & 15) << 4 | (x & 15)] = state;
        return old;
    }
}
