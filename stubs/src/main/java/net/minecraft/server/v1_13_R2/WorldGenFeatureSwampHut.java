// Stand-in for the 1.13 server's swamp hut: witches spawn inside it.
package net.minecraft.server.v1_13_R2;

import java.util.ArrayList;
import java.util.List;

public class WorldGenFeatureSwampHut extends StructureGenerator<WorldGenFeatureConfiguration> {
    private final List<BiomeBase.BiomeMeta> mobs = new ArrayList<>();

    public WorldGenFeatureSwampHut() {
        mobs.add(new BiomeBase.BiomeMeta("witch", 1));
    }

    // Whether the position is inside a swamp hut.
    public boolean d(GeneratorAccess access, BlockPosition position) {
        return b(access, position);
    }

    public List<BiomeBase.BiomeMeta> d() {
        return mobs;
    }
}
