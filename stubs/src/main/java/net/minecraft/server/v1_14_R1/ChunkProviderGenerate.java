// Stand-in for the 1.14 server's overworld generator. Its noise and surface rules are the host's own: here the
// ground is flat stone up to sea level, and no stage adds anything else.
package net.minecraft.server.v1_14_R1;

public class ChunkProviderGenerate extends ChunkGenerator<GeneratorSettingsOverworld> {
    private static final IBlockData STONE = Block.register("stone", true, false).getBlockData();

    public ChunkProviderGenerate(GeneratorAccess access, WorldChunkManager biomeSource, GeneratorSettingsOverworld settings) {
        super(access, biomeSource, settings);
    }

    @Override
    public void buildNoise(GeneratorAccess access, IChunkAccess chunk) {
        for (int x = 0; x < 16; x++) {
            for (int z = 0; z < 16; z++) {
                for (int y = 0; y < getSeaLevel(); y++) {
                    chunk.setType(new BlockPosition(x, y, z), STONE, false);
                }
            }
        }
    }

    @Override
    public void buildBase(IChunkAccess chunk) {
    }

    @Override
    public void createStructures(IChunkAccess chunk, ChunkGenerator<?> generator, DefinedStructureManager manager) {
    }

    @Override
    public void doCarving(IChunkAccess chunk, WorldGenStage.Features step) {
    }

    @Override
    public void addDecorations(RegionLimitedWorldAccess region) {
    }

    @Override
    public void addMobs(RegionLimitedWorldAccess region) {
    }

    @Override
    public int getBaseHeight(int x, int z, HeightMap.Type type) {
        // Fixed at sea level to match the flat stone; the server computes it from noise.
        return getSeaLevel();
    }

    @Override
    public int getSpawnHeight() {
        return getSeaLevel() + 1;
    }
}
