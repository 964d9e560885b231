// Stand-in for the 1.15 server's jigsaw pool: how its pieces meet the terrain.
package net.minecraft.server.v1_15_R1;

public class WorldGenFeatureDefinedStructurePoolTemplate {
    public enum Matching {
        TERRAIN_MATCHING, RIGID
    }
}
