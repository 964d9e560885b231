// Stand-in for the 1.14 server's biome constants.
package net.minecraft.server.v1_14_R1;

public final class Biomes {
    public static final BiomeBase NETHER = IRegistry.BIOME.get(new MinecraftKey("nether"));

    private Biomes() {
    }
}
