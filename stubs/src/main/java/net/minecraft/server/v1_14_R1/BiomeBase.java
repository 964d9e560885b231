// Stand-in for the 1.14 server's biome: its carvers per carving step and its mobs per creature type.
package net.minecraft.server.v1_14_R1;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class BiomeBase {
    private final String name;
    private final Map<WorldGenStage.Features, List<WorldGenCarverWrapper<?>>> carvers = new EnumMap<>(WorldGenStage.Features.class);
    private final Map<EnumCreatureType, List<BiomeMeta>> mobs = new EnumMap<>(EnumCreatureType.class);

    public BiomeBase(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public List<WorldGenCarverWrapper<?>> a(WorldGenStage.Features step) {
        return carvers.computeIfAbsent(step, key -> new ArrayList<>());
    }

    // Runs the biome's vanilla features of one decoration step (the host's own content, none here).
    public void a(WorldGenStage.Decoration step, ChunkGenerator<?> generator, GeneratorAccess access, long seed,
            SeededRandom random, BlockPosition position) {
    }

    public List<BiomeMeta> getMobs(EnumCreatureType type) {
        return mobs.computeIfAbsent(type, key -> new ArrayList<>());
    }

    @Override
    public String toString() {
        return name;
    }

    // One kind of mob a biome spawns.
    public static class BiomeMeta {
    }
}
