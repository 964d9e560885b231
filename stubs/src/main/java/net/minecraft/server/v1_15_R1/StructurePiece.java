// Stand-in for the 1.15 server's piece of a structure: its box.
package net.minecraft.server.v1_15_R1;

public abstract class StructurePiece {
    protected StructureBoundingBox n;

    protected StructurePiece(StructureBoundingBox box) {
        this.n = box;
    }

    // Whether the piece reaches within margin blocks of the chunk.
    public boolean a(ChunkCoordIntPair chunk, int margin) {
        return n.d >= chunk.d() - margin && n.a <= chunk.d() + 15 + margin && n.f >= chunk.e() - margin && n.c <= chunk.e() + 15 + margin;
    }

    public StructureBoundingBox g() {
        return n;
    }
}
