// Stand-in for the 1.14 server's structure piece: its box.
package net.minecraft.server.v1_14_R1;

public abstract class StructurePiece {
    protected StructureBoundingBox n;

    protected StructurePiece(int depth) {
    }

    public StructureBoundingBox g() {
        return n;
    }
}
