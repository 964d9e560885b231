// Stand-in for the 1.15 server's feature registry: the structure kinds by name (ao) and those shaped by jigsaw
// pieces (ap).
package net.minecraft.server.v1_15_R1;

import java.util.ArrayList;
import java.util.List;

import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;

/**
 * Holds eight structure kinds and no features; the server's registry also holds mineshafts,
 * mansions, igloos, ocean ruins, shipwrecks, end cities and buried treasure.
 */
public class WorldGenerator {
    public static final BiMap<String, StructureGenerator<?>> ao = HashBiMap.create();
    public static final List<StructureGenerator<?>> ap = new ArrayList<>();
    public static final StructureGenerator<?> PILLAGER_OUTPOST = register("Pillager_Outpost", true);
    public static final StructureGenerator<?> SWAMP_HUT = register("Swamp_Hut", false);
    public static final StructureGenerator<?> STRONGHOLD = register("Stronghold", false);
    public static final StructureGenerator<?> OCEAN_MONUMENT = register("Monument", false);
    public static final StructureGenerator<?> NETHER_BRIDGE = register("Fortress", false);
    public static final StructureGenerator<?> VILLAGE = register("Village", true);
    public static final StructureGenerator<?> JUNGLE_TEMPLE = register("Jungle_Pyramid", false);
    public static final StructureGenerator<?> DESERT_PYRAMID = register("Desert_Pyramid", false);

    private static StructureGenerator<?> register(String name, boolean jigsaw) {
        StructureGenerator<?> structure = new StructureGenerator<>(name);
        ao.put(name.toLowerCase(java.util.Locale.ROOT), structure);
        if (jigsaw) {
            ap.add(structure);
        }
        return structure;
    }
}
