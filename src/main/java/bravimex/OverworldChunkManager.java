/*
 * A ChunkManager with a cell size of 256. It accepts every biome whose type is not NETHER, which
 * is the complement of NetherChunkManager.
 */
package bravimex;

public class OverworldChunkManager extends ChunkManager {
    public OverworldChunkManager(GeneratorWorld world) {
        super(world);
    }

    @Override
    protected int getCellSize() {
        return 256;
    }

    @Override
    protected boolean accepts(GeneratedBiome biome) {
        return biome.getBiomeSettings().getBiomeType() != BiomeType.NETHER;
    }
}
