// Stand-in for the 1.15 server's biome source.
package net.minecraft.server.v1_15_R1;

public abstract class WorldChunkManager {
    // The biome of a 4x4x4 cell (cell coordinates: block coordinates >> 2).
    public abstract BiomeBase getBiome(int x, int y, int z);

    // Whether the structure may start in this source's biomes; the stand-in biomes carry no structure.
    public boolean a(StructureGenerator<?> structure) {
        return false;
    }
}
