// Stand-in for the 1.14 server's carver: whether a chunk starts a carving, and the carving itself (the host's own
// shapes, none here: it carves nothing).
package net.minecraft.server.v1_14_R1;

import com.mojang.datafixers.Dynamic;

import java.util.BitSet;
import java.util.Random;
import java.util.function.Function;

public abstract class WorldGenCarverAbstract<C extends WorldGenFeatureConfiguration> {
    /**
     * The depth is dropped here; the server keeps it for the carver.
     */
    public WorldGenCarverAbstract(Function<Dynamic<?>, ? extends C> configFactory, int depth) {
    }

    public boolean a(IChunkAccess chunk, Random random, int seaLevel, int chunkX, int chunkZ, int originX, int originZ,
            BitSet mask, C config) {
        return false;
    }

    public boolean a(Random random, int chunkX, int chunkZ, C config) {
        return config instanceof WorldGenFeatureConfigurationChance
                && random.nextFloat() <= ((WorldGenFeatureConfigurationChance) config).c;
    }
}
