// Stand-in for the 1.13 server's chunk interface (a chunk being generated or a loaded one).
package net.minecraft.server.v1_13_R2;

import java.util.BitSet;

public interface IChunkAccess {
    ChunkCoordIntPair getPos();

    IBlockData getType(BlockPosition position);

    IBlockData setType(BlockPosition position, IBlockData state, boolean applyPhysics);

    // Computes the height maps of these kinds.
    void a(HeightMap.Type... types);

    // The height of a column by one kind of height map.
    int a(HeightMap.Type type, int x, int z);

    void a(ChunkStatus status);

    void a(BiomeBase[] biomes);

    BiomeBase[] getBiomeIndex();

    // The carving mask of a carving step.
    BitSet a(WorldGenStage.Features step);
}
