// Stand-in for the 1.15 server's structure kind: its name, where it starts (the stand-in server starts none), whether a
// position lies in one of its starts, and the mobs it spawns (none in the stand-in).
package net.minecraft.server.v1_15_R1;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class StructureGenerator<C> {
    private final String name;
    private final List<BiomeBase.BiomeMeta> monsters = new ArrayList<>();
    private final List<BiomeBase.BiomeMeta> creatures = new ArrayList<>();

    public StructureGenerator(String name) {
        this.name = name;
    }

    public String b() {
        return name;
    }

    public a a() {
        return StructureStart::new;
    }

    // Whether a start is made in the chunk: the stand-in server makes no vanilla structures.
    public boolean a(BiomeManager biomeManager, ChunkGenerator<?> generator, Random random, int chunkX, int chunkZ, BiomeBase biome) {
        return false;
    }

    // Whether the position lies in a start of this kind that reaches into its chunk.
    public boolean a(GeneratorAccess access, BlockPosition position) {
        IChunkAccess chunk = access.getChunkAt(position.getX() >> 4, position.getZ() >> 4);
        for (long reference : chunk.b(name)) {
            ChunkCoordIntPair at = new ChunkCoordIntPair(reference);
            StructureStart start = access.getChunkAt(at.x, at.z).a(name);
            if (start != null && start.e() && start.c().b(position)) {
                return true;
            }
        }
        return false;
    }

    public boolean b(GeneratorAccess access, BlockPosition position) {
        return a(access, position);
    }

    public boolean c(GeneratorAccess access, BlockPosition position) {
        return a(access, position);
    }

    public List<BiomeBase.BiomeMeta> e() {
        return monsters;
    }

    public List<BiomeBase.BiomeMeta> f() {
        return creatures;
    }

    // A start of this kind among the generated chunks within radius chunks, or null.
    public BlockPosition getNearestGeneratedFeature(World world, ChunkGenerator<?> generator, BlockPosition position, int radius, boolean skipExisting) {
        // Scans loaded chunks x then z and returns the first start found, not the nearest; the
        // 1.15 server searches outward in rings.
        for (int x = (position.getX() >> 4) - radius; x <= (position.getX() >> 4) + radius; x++) {
            for (int z = (position.getZ() >> 4) - radius; z <= (position.getZ() >> 4) + radius; z++) {
                StructureStart start = world.getChunkProvider().isLoaded(x, z) ? world.getChunkAt(x, z).a(name) : null;
                if (start != null && start.e()) {
                    return new BlockPosition(x << 4, 64, z << 4);
                }
            }
        }
        return null;
    }

    // Makes the start of a structure in a chunk.
    public interface a {
        StructureStart create(StructureGenerator<?> structure, int chunkX, int chunkZ, StructureBoundingBox box, int references, long seed);
    }
}
