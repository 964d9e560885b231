// Stand-in for the 1.13 server's ocean monument: guardians spawn inside it.
package net.minecraft.server.v1_13_R2;

import java.util.ArrayList;
import java.util.List;

public class WorldGenMonument extends StructureGenerator<WorldGenFeatureConfiguration> {
    private final List<BiomeBase.BiomeMeta> mobs = new ArrayList<>();

    public WorldGenMonument() {
        mobs.add(new BiomeBase.BiomeMeta("guardian", 1));
    }

    public List<BiomeBase.BiomeMeta> d() {
        return mobs;
    }
}
