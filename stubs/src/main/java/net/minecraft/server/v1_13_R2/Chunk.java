// Stand-in for the 1.13 server's loaded chunk: a view on its world's blocks.
package net.minecraft.server.v1_13_R2;

public class Chunk {
    private final World world;
    private final int x;
    private final int z;

    public Chunk(World world, int x, int z) {
        this.world = world;
        this.x = x;
        this.z = z;
    }

    // Sets a block of this chunk (by the position's low bits); with applyPhysics the neighbours are told (the stand-in has no physics to run).
    public IBlockData setType(BlockPosition position, IBlockData state, boolean applyPhysics) {
        BlockPosition inChunk = new BlockPosition(x << 4 | (position.getX() & 15), position.getY(), z << 4 | (position.getZ() & 15));
        IBlockData old = world.getType(inChunk);
        world.setType(inChunk, state);
        // Unlike the server, this returns the old state even when nothing changed.
        return old;
    }
}
