// Stand-in for the 1.15 server's jigsaw piece (villages, outposts): its element, ground level and junctions.
package net.minecraft.server.v1_15_R1;

import java.util.ArrayList;
import java.util.List;

public class WorldGenFeaturePillagerOutpostPoolPiece extends StructurePiece {
    private final WorldGenFeatureDefinedStructurePoolStructure element;
    private final int groundLevelDelta;
    private final List<WorldGenFeatureDefinedStructureJigsawJunction> junctions = new ArrayList<>();

    public WorldGenFeaturePillagerOutpostPoolPiece(WorldGenFeatureDefinedStructurePoolStructure element, int groundLevelDelta, StructureBoundingBox box) {
        super(box);
        this.element = element;
        this.groundLevelDelta = groundLevelDelta;
    }

    public WorldGenFeatureDefinedStructurePoolStructure b() {
        return element;
    }

    public int d() {
        return groundLevelDelta;
    }

    public List<WorldGenFeatureDefinedStructureJigsawJunction> e() {
        return junctions;
    }
}
