// Stand-in for the 1.15 server's biomes of a chunk: one biome per 4x4x4 cell, 4 x 64 x 4 cells.
package net.minecraft.server.v1_15_R1;

public class BiomeStorage {
    private final BiomeBase[] cells = new BiomeBase[1024];

    // The biome source's biome of each cell of the chunk.
    public BiomeStorage(ChunkCoordIntPair pos, WorldChunkManager source) {
        for (int y = 0; y < 64; y++) {
            for (int z = 0; z < 4; z++) {
                for (int x = 0; x < 4; x++) {
                    cells[index(x, y, z)] = source.getBiome((pos.d() >> 2) + x, y, (pos.e() >> 2) + z);
                }
            }
        }
    }

    private static int index(int x, int y, int z) {
        return Math.max(0, Math.min(63, y)) << 4 | (z & 3) << 2 | (x & 3);
    }

    // The biome of a cell (cell coordinates: x and z wrap within the chunk, y is kept within 0..63).
    public BiomeBase getBiome(int x, int y, int z) {
        return cells[index(x, y, z)];
    }

    public void setBiome(int x, int y, int z, BiomeBase biome) {
        cells[index(x, y, z)] = biome;
    }
}
