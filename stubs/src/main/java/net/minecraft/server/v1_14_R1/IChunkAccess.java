// Stand-in for the 1.14 server's chunk interface: blocks, biomes, structure starts, carving masks and heights.
package net.minecraft.server.v1_14_R1;

import java.util.BitSet;

public interface IChunkAccess {
    ChunkCoordIntPair getPos();

    IBlockData getType(BlockPosition position);

    IBlockData setType(BlockPosition position, IBlockData state, boolean applyPhysics);

    BitSet a(WorldGenStage.Features step);

    void a(BiomeBase[] biomes);

    BiomeBase[] getBiomeIndex();

    void a(String name, StructureStart start);

    StructureStart a(String name);

    int a(HeightMap.Type type, int x, int z);
}
