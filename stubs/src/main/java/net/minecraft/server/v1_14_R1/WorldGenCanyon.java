// Stand-in for the 1.14 server's canyon carver.
package net.minecraft.server.v1_14_R1;

import com.mojang.datafixers.Dynamic;

import java.util.function.Function;

public class WorldGenCanyon extends WorldGenCarverAbstract<WorldGenFeatureConfigurationChance> {
    public WorldGenCanyon(Function<Dynamic<?>, ? extends WorldGenFeatureConfigurationChance> configFactory) {
        // Carves nothing, unlike the server's canyon carver.
        super(configFactory, 256);
    }
}
