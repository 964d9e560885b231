// Stand-in for the 1.14 server's generation steps: the carving steps and the decoration steps in their order.
package net.minecraft.server.v1_14_R1;

public final class WorldGenStage {
    private WorldGenStage() {
    }

    public enum Features {
        AIR, LIQUID
    }

    public enum Decoration {
        RAW_GENERATION, LOCAL_MODIFICATIONS, UNDERGROUND_STRUCTURES, SURFACE_STRUCTURES, UNDERGROUND_ORES,
        UNDERGROUND_DECORATION, VEGETAL_DECORATION, TOP_LAYER_MODIFICATION
    }
}
