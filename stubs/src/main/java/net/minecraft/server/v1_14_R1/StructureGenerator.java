// Stand-in for the 1.14 server's structure feature. The server's own structures are shells here: they never
// begin and hold no chunk; a plug-in's structure overrides the members its subclass overrides.
package net.minecraft.server.v1_14_R1;

import com.mojang.datafixers.Dynamic;

import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.function.Function;

public class StructureGenerator<C extends WorldGenFeatureConfiguration> {
    public StructureGenerator(Function<Dynamic<?>, ? extends C> configFactory) {
    }

    // Whether the structure begins in this chunk.
    public boolean a(ChunkGenerator<?> generator, Random random, int chunkX, int chunkZ) {
        return false;
    }

    public StructureGenerator.a a() {
        return null;
    }

    public String b() {
        return getClass().getSimpleName();
    }

    // Search radius in chunks.
    public int c() {
        return 0;
    }

    public BlockPosition getNearestGeneratedFeature(World world, ChunkGenerator<?> generator, BlockPosition position,
            int radius, boolean skipExisting) {
        // Always null; the server searches nearby chunks for a start of this structure.
        return null;
    }

    // Whether the position lies in a piece of this structure.
    public boolean a(GeneratorAccess access, BlockPosition position) {
        return false;
    }

    // Whether the position lies in this structure's box.
    public boolean b(GeneratorAccess access, BlockPosition position) {
        return false;
    }

    public List<BiomeBase.BiomeMeta> e() {
        return Collections.emptyList();
    }

    public interface a {
        StructureStart create(StructureGenerator<?> structure, int chunkX, int chunkZ, BiomeBase biome,
                StructureBoundingBox box, int references, long seed);
    }
}
