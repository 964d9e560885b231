// Stand-in for the 1.15 server's carver configuration: the chance to carve from a chunk.
package net.minecraft.server.v1_15_R1;

import com.mojang.datafixers.Dynamic;

public class WorldGenFeatureConfigurationChance {
    public final float c;

    public WorldGenFeatureConfigurationChance(float chance) {
        this.c = chance;
    }

    // Read from a serialized value (a number; anything else gives 0).
    public static WorldGenFeatureConfigurationChance a(Dynamic<?> dynamic) {
        // The 1.15 server reads a "probability" field instead.
        return new WorldGenFeatureConfigurationChance(dynamic.getValue() instanceof Number ? ((Number) dynamic.getValue()).floatValue() : 0.0F);
    }
}
