// Stand-in for the 1.13 server's access to blocks and biomes while the world is generated (a world or a region of it).
package net.minecraft.server.v1_13_R2;

public interface GeneratorAccess {
    long getSeed();

    World getMinecraftWorld();

    IBlockData getType(BlockPosition position);

    boolean setTypeAndData(BlockPosition position, IBlockData state, int flags);

    BiomeBase getBiome(BlockPosition position);
}
