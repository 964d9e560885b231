// Stand-in for the 1.14 server's biome source.
package net.minecraft.server.v1_14_R1;

public abstract class WorldChunkManager {
    public abstract BiomeBase getBiome(BlockPosition position);

    // Whether any biome of this source can hold the structure.
    public abstract boolean a(StructureGenerator<?> structure);
}
