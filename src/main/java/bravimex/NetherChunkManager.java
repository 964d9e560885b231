/*
 * A ChunkManager that reports a cell size of 128 and accepts only biomes of type NETHER.
 */
package bravimex;

public class NetherChunkManager extends ChunkManager {
    public NetherChunkManager(GeneratorWorld world) {
        super(world);
    }

    @Override
    protected int getCellSize() {
        return 128;
    }

    @Override
    protected boolean accepts(GeneratedBiome biome) {
        return biome.getBiomeSettings().getBiomeType() == BiomeType.NETHER;
    }
}
