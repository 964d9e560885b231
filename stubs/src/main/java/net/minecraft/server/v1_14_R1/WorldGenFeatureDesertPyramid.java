// Stand-in for the 1.14 server's structure of this name (a shell; see StructureGenerator).
package net.minecraft.server.v1_14_R1;

import com.mojang.datafixers.Dynamic;

import java.util.function.Function;

public class WorldGenFeatureDesertPyramid extends StructureGenerator<WorldGenFeatureEmptyConfiguration> {
    public WorldGenFeatureDesertPyramid(Function<Dynamic<?>, ? extends WorldGenFeatureEmptyConfiguration> configFactory) {
        super(configFactory);
    }
}
