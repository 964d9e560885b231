// Stand-in for the 1.13 server's biome: its surface blocks, carvers per carving step, features per decoration step,
// structures and mobs. The vanilla content kept here: grass-topped biomes grow grass, sand-topped ones dead bushes (vegetal decoration);
// land biomes start with farm animals.
package net.minecraft.server.v1_13_R2;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BiomeBase {
    private final IBlockData top;
    private final IBlockData filler;
    private final Map<WorldGenStage.Features, List<WorldGenCarverWrapper<?>>> carvers = new EnumMap<>(WorldGenStage.Features.class);
    private final Map<StructureGenerator<?>, WorldGenFeatureConfiguration> structures = new HashMap<>();
    private final Map<EnumCreatureType, List<BiomeMeta>> mobs = new EnumMap<>(EnumCreatureType.class);

    BiomeBase(String name) {
        boolean ocean = name.contains("ocean");
        String[] surface = name.contains("desert") ? new String[] {"sand", "sandstone"} : name.contains("badlands") ? new String[] {"red_sand", "terracotta"} : ocean ? new String[] {"gravel", "gravel"} : new String[] {"grass_block", "dirt"};
        this.top = Block.getByName(surface[0]).getBlockData();
        this.filler = Block.getByName(surface[1]).getBlockData();
        if (!ocean) {
            getMobs(EnumCreatureType.CREATURE).add(new BiomeMeta("sheep", 12));
            getMobs(EnumCreatureType.CREATURE).add(new BiomeMeta("pig", 10));
            getMobs(EnumCreatureType.CREATURE).add(new BiomeMeta("chicken", 10));
            getMobs(EnumCreatureType.CREATURE).add(new BiomeMeta("cow", 8));
        }
    }

    // A biome made by a plug-in from a builder.
    protected BiomeBase(BiomeBase.a builder) {
        // The builder is ignored, so every such biome is grass-topped with farm animals; the
        // server builds it from the builder's settings.
        this("custom");
    }

    public IBlockData getTop() {
        return top;
    }

    public IBlockData getFiller() {
        return filler;
    }

    public List<WorldGenCarverWrapper<?>> a(WorldGenStage.Features step) {
        return carvers.computeIfAbsent(step, key -> new ArrayList<>());
    }

    // Runs the biome's features of one decoration step around the chunk whose corner is the position.
    public void a(WorldGenStage.Decoration step, ChunkGenerator<?> generator, GeneratorAccess access, long seed, SeededRandom random, BlockPosition position) {
        String plantName = top.getBlock().getName().equals("grass_block") ? "grass" : top.getBlock().getName().equals("sand") ? "dead_bush" : null;
        // Only a fixed grass or dead bush, in the vegetal step only; the server runs the biome's
        // added features in every step.
        if (step != WorldGenStage.Decoration.VEGETAL_DECORATION || plantName == null) {
            return;
        }
        random.setSeed(seed + step.ordinal());
        IBlockData plant = Block.getByName(plantName).getBlockData();
        for (int i = 0; i < 10; i++) {
            int x = position.getX() + random.nextInt(16) + 8;
            int z = position.getZ() + random.nextInt(16) + 8;
            int y = 255;
            while (y > 0 && access.getType(new BlockPosition(x, y, z)).getBlock().isAir()) {
                y--;
            }
            if (access.getType(new BlockPosition(x, y, z)).getBlock() == top.getBlock()) {
                access.setTypeAndData(new BlockPosition(x, y + 1, z), plant, 2);
            }
        }
    }

    // Whether the structure may start in this biome.
    public boolean a(StructureGenerator<?> structure) {
        return structures.containsKey(structure);
    }

    // The biome's settings of the structure, null when it has none.
    public WorldGenFeatureConfiguration b(StructureGenerator<?> structure) {
        return structures.get(structure);
    }

    public List<BiomeMeta> getMobs(EnumCreatureType type) {
        return mobs.computeIfAbsent(type, key -> new ArrayList<>());
    }

    // The builder of a biome.
    public static class a {
    }

    // A mob kind that spawns in the biome, and its weight.
    public static class BiomeMeta {
        public final String entityType;
        public final int weight;

        public BiomeMeta(String entityType, int weight) {
            this.entityType = entityType;
            this.weight = weight;
        }
    }
}
