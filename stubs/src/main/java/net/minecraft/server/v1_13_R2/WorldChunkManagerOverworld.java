// Stand-in for the 1.13 server's vanilla overworld biome source; the stand-in's vanilla world is plains throughout.
package net.minecraft.server.v1_13_R2;

public class WorldChunkManagerOverworld extends WorldChunkManager {
    @Override
    public BiomeBase getBiome(BlockPosition position, BiomeBase fallback) {
        return IRegistry.BIOME.get(new MinecraftKey("plains"));
    }
}
