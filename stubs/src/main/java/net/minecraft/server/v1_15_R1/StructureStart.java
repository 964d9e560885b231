// Stand-in for the 1.15 server's start of a structure in a chunk: its pieces, box and references.
package net.minecraft.server.v1_15_R1;

import java.util.ArrayList;
import java.util.List;

public class StructureStart {
    // The start of no structure.
    public static final StructureStart a = new StructureStart(null, 0, 0, StructureBoundingBox.a(), 0, 0L);

    private final int references;
    protected final List<StructurePiece> pieces = new ArrayList<>();
    protected StructureBoundingBox box;

    public StructureStart(StructureGenerator<?> structure, int chunkX, int chunkZ, StructureBoundingBox box, int references, long seed) {
        // Drops the structure, chunk and seed, which the 1.15 server keeps.
        this.box = box;
        this.references = references;
    }

    // Lays out the pieces; a structure of the stand-in server has none to lay out.
    public void a(ChunkGenerator<?> generator, DefinedStructureManager structureManager, int chunkX, int chunkZ, BiomeBase biome) {
    }

    // The box around the pieces.
    public StructureBoundingBox c() {
        return box;
    }

    public List<StructurePiece> d() {
        return pieces;
    }

    // Whether the start holds pieces.
    public boolean e() {
        return !pieces.isEmpty();
    }

    // How many chunks refer to it.
    public int j() {
        return references;
    }
}
