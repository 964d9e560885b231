// Stand-in for the 1.13 server's biome source: the biome of a position.
package net.minecraft.server.v1_13_R2;

import javax.annotation.Nullable;

public abstract class WorldChunkManager {
    // The biome at a position, or the fallback when the source has none there.
    @Nullable
    public abstract BiomeBase getBiome(BlockPosition position, @Nullable BiomeBase fallback);
}
