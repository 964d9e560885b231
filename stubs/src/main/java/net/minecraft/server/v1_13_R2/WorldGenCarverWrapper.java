// Stand-in for the 1.13 server's carver of a biome with its settings.
package net.minecraft.server.v1_13_R2;

import java.util.BitSet;
import java.util.Random;

public class WorldGenCarverWrapper<C extends WorldGenFeatureConfiguration> {
    // The project looks these fields up by names it hides.
    private final WorldGenCarver<C> carver;
    private final C configuration;

    public WorldGenCarverWrapper(WorldGenCarver<C> carver, C configuration) {
        this.carver = carver;
        this.configuration = configuration;
    }

    public boolean a(GeneratorAccess access, Random random, int chunkX, int chunkZ, WorldGenFeatureConfiguration unused) {
        return carver.a(access, random, chunkX, chunkZ, configuration);
    }

    public boolean a(GeneratorAccess access, Random random, int chunkX, int chunkZ, int centreX, int centreZ, BitSet mask, WorldGenFeatureConfiguration unused) {
        return carver.a(access, random, chunkX, chunkZ, centreX, centreZ, mask, configuration);
    }
}
