// Stand-in for the 1.15 server's chunk interface: blocks, height maps, biomes, structures and carving masks.
package net.minecraft.server.v1_15_R1;

import java.util.BitSet;
import java.util.Map;

import org.bukkit.craftbukkit.libs.it.unimi.dsi.fastutil.longs.LongSet;

public interface IChunkAccess {
    ChunkCoordIntPair getPos();

    IBlockData getType(BlockPosition position);

    IBlockData setType(BlockPosition position, IBlockData state, boolean moved);

    HeightMap a(HeightMap.Type type);

    // The carving mask of a carving step.
    BitSet a(WorldGenStage.Features step);

    StructureStart a(String structure);

    void a(String structure, StructureStart start);

    Map<String, StructureStart> h();

    // The chunks holding starts of a structure that reach into this chunk (CraftBukkit's relocated LongSet).
    LongSet b(String structure);

    void a(String structure, long reference);

    BiomeStorage getBiomeIndex();
}
