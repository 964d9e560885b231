// Stand-in for the 1.13 server's feature registry: the structure kinds by name, the swamp hut (l) and the monument (n).
package net.minecraft.server.v1_13_R2;

import java.util.HashMap;
import java.util.Map;

public class WorldGenerator {
    public static final Map<String, StructureGenerator<?>> aF = new HashMap<>();
    public static final WorldGenFeatureSwampHut l = new WorldGenFeatureSwampHut();
    public static final WorldGenMonument n = new WorldGenMonument();

    static {
        aF.put("swamp_hut", l);
        aF.put("ocean_monument", n);
        aF.put("village", new WorldGenVillage());
        aF.put("mineshaft", new WorldGenMineshaft());
        aF.put("stronghold", new WorldGenStronghold());
        aF.put("mansion", new WorldGenWoodlandMansion());
    }
}
