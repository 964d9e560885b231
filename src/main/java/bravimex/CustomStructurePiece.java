package bravimex;

import java.util.Random;

import net.minecraft.server.v1_14_R1.StructureBoundingBox;
import net.minecraft.server.v1_14_R1.StructurePiece;

// One box of a custom scattered structure, from its lowest corner
public class CustomStructurePiece extends StructurePiece {
    public CustomStructurePiece(Random random, int x, int y, int z, int width, int height, int depth, ChunkManager chunkManager) {
        super(0);
        // The box is inclusive at both ends, so the far corner is size minus one: x 10, width 4
        // spans 10..13.
        this.n = new StructureBoundingBox(x, y, z, x + width - 1, y + height - 1, z + depth - 1);
    }
}
