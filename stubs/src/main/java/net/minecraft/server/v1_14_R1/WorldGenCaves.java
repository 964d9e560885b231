// Stand-in for the 1.14 server's cave carver.
package net.minecraft.server.v1_14_R1;

import com.mojang.datafixers.Dynamic;

import java.util.function.Function;

public class WorldGenCaves extends WorldGenCarverAbstract<WorldGenFeatureConfigurationChance> {
    public WorldGenCaves(Function<Dynamic<?>, ? extends WorldGenFeatureConfigurationChance> configFactory, int depth) {
        // Carves nothing, unlike the server's cave carver.
        super(configFactory, depth);
    }
}
