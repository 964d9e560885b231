// Stand-in for the 1.15 server's biome: its depth, its carvers per carving step and its mobs per creature type.
// The stand-in biomes hold no vanilla carvers, features or mobs.
package net.minecraft.server.v1_15_R1;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class BiomeBase {
    private final float depth;
    private final Map<WorldGenStage.Features, List<WorldGenCarverWrapper<?>>> carvers = new EnumMap<>(WorldGenStage.Features.class);
    private final Map<EnumCreatureType, List<BiomeMeta>> mobs = new EnumMap<>(EnumCreatureType.class);

    public BiomeBase(float depth) {
        this.depth = depth;
    }

    // The biome's base depth.
    public float i() {
        return depth;
    }

    public List<WorldGenCarverWrapper<?>> a(WorldGenStage.Features step) {
        return carvers.computeIfAbsent(step, key -> new ArrayList<>());
    }

    // Runs the biome's vanilla features of one decoration step (the host's own content: none in the stand-in).
    public void a(WorldGenStage.Decoration step, ChunkGenerator<?> generator, GeneratorAccess access, long seed, SeededRandom random, BlockPosition position) {
    }

    public List<BiomeMeta> getMobs(EnumCreatureType type) {
        return mobs.computeIfAbsent(type, key -> new ArrayList<>());
    }

    @Override
    public String toString() {
        MinecraftKey key = IRegistry.BIOME.getKey(this);
        return key == null ? "BiomeBase" : key.toString();
    }

    // One kind of mob a biome spawns.
    public static class BiomeMeta {
    }
}
