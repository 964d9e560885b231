// Stand-in for the 1.14 server's swamp hut (a shell; see StructureGenerator): its witches and cats.
package net.minecraft.server.v1_14_R1;

import com.mojang.datafixers.Dynamic;

import java.util.Collections;
import java.util.List;
import java.util.function.Function;

public class WorldGenFeatureSwampHut extends StructureGenerator<WorldGenFeatureEmptyConfiguration> {
    public WorldGenFeatureSwampHut(Function<Dynamic<?>, ? extends WorldGenFeatureEmptyConfiguration> configFactory) {
        super(configFactory);
    }

    // Whether the position lies in a swamp hut.
    public boolean c(GeneratorAccess access, BlockPosition position) {
        return a(access, position);
    }

    // Creatures of a swamp hut.
    public List<BiomeBase.BiomeMeta> f() {
        // Empty here; the server lists witches.
        return Collections.emptyList();
    }
}
