// Stand-in for the 1.13 server's carver (caves, canyons): whether it starts in a chunk, and the carving (the stand-in carves nothing).
package net.minecraft.server.v1_13_R2;

import java.util.BitSet;
import java.util.Random;

public abstract class WorldGenCarver<C extends WorldGenFeatureConfiguration> {
    private final float chance;

    protected WorldGenCarver(float chance) {
        this.chance = chance;
    }

    public boolean a(GeneratorAccess access, Random random, int chunkX, int chunkZ, C configuration) {
        return random.nextFloat() <= chance;
    }

    public boolean a(GeneratorAccess access, Random random, int chunkX, int chunkZ, int centreX, int centreZ, BitSet mask, C configuration) {
        return false;
    }
}
