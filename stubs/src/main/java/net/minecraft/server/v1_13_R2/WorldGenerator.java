// Stand-in for the 1.13 server's feature registry: the structure kinds by name (the stand-in places no structures and
// names none), the swamp hut (l) and the monument (n).
package net.minecraft.server.v1_13_R2;

import java.util.HashMap;
import java.util.Map;

public class WorldGenerator {
    public static final Map<String, StructureGenerator<?>> aF = new HashMap<>();
    public static final WorldGenFeatureSwampHut l = new WorldGenFeatureSwampHut();
    public static final WorldGenMonument n = new WorldGenMonument();
}
