// Stand-in for the 1.15 server's biome look-up by block position over a biome source.
package net.minecraft.server.v1_15_R1;

public class BiomeManager {
    private final WorldChunkManager source;

    public BiomeManager(WorldChunkManager source) {
        this.source = source;
    }

    // The biome of the cell holding the block.
    public BiomeBase a(BlockPosition position) {
        // A plain shift by 2 here; the server jitters cell borders with a seeded zoom.
        return source.getBiome(position.getX() >> 2, position.getY() >> 2, position.getZ() >> 2);
    }
}
