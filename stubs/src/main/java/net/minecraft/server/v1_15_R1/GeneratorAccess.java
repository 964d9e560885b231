// Stand-in for the 1.15 server's world access during generation: seed, chunks and blocks.
package net.minecraft.server.v1_15_R1;

public interface GeneratorAccess {
    long getSeed();

    World getMinecraftWorld();

    IChunkAccess getChunkAt(int chunkX, int chunkZ);

    IBlockData getType(BlockPosition position);

    boolean setTypeAndData(BlockPosition position, IBlockData state, int flags);
}
