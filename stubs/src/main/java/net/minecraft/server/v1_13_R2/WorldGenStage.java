// Stand-in for the 1.13 server's generation steps: carving steps and decoration steps.
package net.minecraft.server.v1_13_R2;

public class WorldGenStage {
    public enum Features {
        AIR, LIQUID
    }

    public enum Decoration {
        RAW_GENERATION, UNDERGROUND_STRUCTURES, SURFACE_STRUCTURES, UNDERGROUND_ORES, UNDERGROUND_DECORATION, VEGETAL_DECORATION, TOP_LAYER_MODIFICATION
    }
}
