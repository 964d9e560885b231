// Stand-in for the 1.14 server's structure start: the pieces a structure lays out from one chunk, and their box.
package net.minecraft.server.v1_14_R1;

import java.util.ArrayList;
import java.util.List;

public abstract class StructureStart {
    // The start of a chunk where no structure begins.
    public static final StructureStart a = new StructureStart(null, 0, 0, null, StructureBoundingBox.a(), 0, 0L) {
        @Override
        public void a(ChunkGenerator<?> generator, DefinedStructureManager manager, int chunkX, int chunkZ, BiomeBase biome) {
        }
    };

    protected final List<StructurePiece> b = new ArrayList<>();
    protected StructureBoundingBox c;
    protected final SeededRandom d;

    public StructureStart(StructureGenerator<?> structure, int chunkX, int chunkZ, BiomeBase biome,
            StructureBoundingBox box, int references, long seed) {
        // Structure, chunk position, biome and references are dropped; the server keeps them.
        this.c = box;
        this.d = new SeededRandom();
        this.d.c(seed, chunkX, chunkZ);
    }

    // Lays out the pieces.
    public abstract void a(ChunkGenerator<?> generator, DefinedStructureManager manager, int chunkX, int chunkZ, BiomeBase biome);

    // Recomputes the box from the pieces.
    protected void b() {
        c = StructureBoundingBox.a();
        for (StructurePiece piece : b) {
            c.b(piece.g());
        }
    }

    public List<StructurePiece> d() {
        return b;
    }

    // Whether the structure begins here.
    public boolean e() {
        return !b.isEmpty();
    }
}
