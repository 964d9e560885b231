// Stand-in for the 1.14 server's feature constants: the structures by name, and the structures the project names.
package net.minecraft.server.v1_14_R1;

import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;

/**
 * Here aP stays empty; the server fills it with every structure.
 */
public final class WorldGenerator {
    // Structures the chunk generator starts, by lower-case name.
    public static final BiMap<String, StructureGenerator<?>> aP = HashBiMap.create();
    public static final WorldGenFeatureSwampHut SWAMP_HUT = new WorldGenFeatureSwampHut(WorldGenFeatureEmptyConfiguration::a);
    public static final StructureGenerator<WorldGenFeatureEmptyConfiguration> NETHER_BRIDGE = new WorldGenNether(WorldGenFeatureEmptyConfiguration::a);
    public static final StructureGenerator<WorldGenFeatureEmptyConfiguration> PILLAGER_OUTPOST = new WorldGenFeaturePillagerOutpost(WorldGenFeatureEmptyConfiguration::a);
    public static final StructureGenerator<WorldGenFeatureEmptyConfiguration> OCEAN_MONUMENT = new WorldGenMonument(WorldGenFeatureEmptyConfiguration::a);

    private WorldGenerator() {
    }
}
