// Stand-in for the 1.15 server's biome constants: registers the biomes of the registry under their ids and names.
package net.minecraft.server.v1_15_R1;

public class Biomes {
    public static final BiomeBase OCEAN = register(0, "ocean", -1.0F);
    public static final BiomeBase PLAINS = register(1, "plains", 0.125F);
    public static final BiomeBase DESERT = register(2, "desert", 0.125F);
    public static final BiomeBase NETHER = register(8, "nether", 0.1F);
    public static final BiomeBase JUNGLE = register(21, "jungle", 0.1F);
    public static final BiomeBase DEEP_OCEAN = register(24, "deep_ocean", -1.8F);
    public static final BiomeBase BADLANDS = register(37, "badlands", 0.1F);
    public static final BiomeBase GIANT_SPRUCE_TAIGA = register(160, "giant_spruce_taiga", 0.2F);

    private static BiomeBase register(int id, String name, float depth) {
        // Only depth is set; the server's biomes also carry scale, temperature, features and mobs.
        BiomeBase biome = new BiomeBase(depth);
        IRegistry.BIOME.a(id, new MinecraftKey(name), biome);
        return biome;
    }

    static void init() {
    }
}
