// Stand-in for the 1.14 server's world access used during generation.
package net.minecraft.server.v1_14_R1;

public interface GeneratorAccess {
    IBlockData getType(BlockPosition position);

    boolean setTypeAndData(BlockPosition position, IBlockData state, int flags);

    long getSeed();

    World getMinecraftWorld();
}
