package bravimex;

import com.mojang.datafixers.Dynamic;

import java.util.function.Function;

import net.minecraft.server.v1_14_R1.WorldGenCaves;
import net.minecraft.server.v1_14_R1.WorldGenFeatureConfigurationChance;

// The provider's cave carver: caves down to the generator's depth
public class CaveCarver extends WorldGenCaves {
    /**
     * Both arguments are passed unchanged to the server's cave carver; depth is the second.
     */
    public CaveCarver(Function<Dynamic<?>, ? extends WorldGenFeatureConfigurationChance> configFactory, int depth) {
        super(configFactory, depth);
    }
}
