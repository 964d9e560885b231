// Stand-in for the 1.14 server's empty feature configuration.
package net.minecraft.server.v1_14_R1;

import com.mojang.datafixers.Dynamic;

public class WorldGenFeatureEmptyConfiguration implements WorldGenFeatureConfiguration {
    public static WorldGenFeatureEmptyConfiguration a(Dynamic<?> dynamic) {
        return new WorldGenFeatureEmptyConfiguration();
    }
}
