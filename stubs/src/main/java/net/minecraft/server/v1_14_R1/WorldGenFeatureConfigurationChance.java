// Stand-in for the 1.14 server's carver configuration: the chance that a chunk starts a carving.
package net.minecraft.server.v1_14_R1;

import com.mojang.datafixers.Dynamic;

public class WorldGenFeatureConfigurationChance implements WorldGenFeatureConfiguration {
    public final float c;

    public WorldGenFeatureConfigurationChance(float chance) {
        this.c = chance;
    }

    public static WorldGenFeatureConfigurationChance a(Dynamic<?> dynamic) {
        // Reads the dynamic's bare number, not the "probability" field the server reads.
        return new WorldGenFeatureConfigurationChance(dynamic != null && dynamic.getValue() instanceof Number ? ((Number) dynamic.getValue()).floatValue() : 0.0F);
    }
}
