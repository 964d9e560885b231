// Stand-in for the 1.15 server's overworld generator: terrain of the settings' block up to a height from octave noise
// around sea level, water up to sea level. Vanilla surfaces, carvers and features are not stood in for.
package net.minecraft.server.v1_15_R1;

public class ChunkProviderGenerate extends ChunkGenerator<GeneratorSettingsOverworld> {
    private final NoiseGeneratorOctaves heightNoise;

    public ChunkProviderGenerate(GeneratorAccess access, WorldChunkManager biomeSource, GeneratorSettingsOverworld settings) {
        super(access, biomeSource, settings);
        this.heightNoise = new NoiseGeneratorOctaves(new SeededRandom(access.getSeed()), 3, 0);
    }

    private int height(int x, int z) {
        return Math.max(1, Math.min(250, getSeaLevel() + 2 + (int) (heightNoise.a(x / 64.0D, 0.0D, z / 64.0D, 0.0D, 0.0D, true) * 8.0D)));
    }

    @Override
    public void buildNoise(GeneratorAccess access, IChunkAccess chunk) {
        IBlockData water = Block.getByName("water").getBlockData();
        for (int x = 0; x < 16; x++) {
            for (int z = 0; z < 16; z++) {
                int top = height(chunk.getPos().d() + x, chunk.getPos().e() + z);
                for (int y = 0; y < Math.max(top, getSeaLevel()); y++) {
                    chunk.setType(new BlockPosition(x, y, z), y < top ? getSettings().r() : water, false);
                }
            }
        }
    }

    @Override
    public void buildBase(RegionLimitedWorldAccess region, IChunkAccess chunk) {
    }

    @Override
    public int getBaseHeight(int x, int z, HeightMap.Type type) {
        // Ignores the type, unlike the server: under water this gives the terrain top for surface
        // types too.
        return height(x, z);
    }

    @Override
    public int getSpawnHeight() {
        return getSeaLevel() + 1;
    }
}
