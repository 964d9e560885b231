// Stand-in for the 1.15 server's element of a jigsaw pool: how it meets the terrain.
package net.minecraft.server.v1_15_R1;

public class WorldGenFeatureDefinedStructurePoolStructure {
    private final WorldGenFeatureDefinedStructurePoolTemplate.Matching matching;

    public WorldGenFeatureDefinedStructurePoolStructure(WorldGenFeatureDefinedStructurePoolTemplate.Matching matching) {
        this.matching = matching;
    }

    public WorldGenFeatureDefinedStructurePoolTemplate.Matching c() {
        return matching;
    }
}
