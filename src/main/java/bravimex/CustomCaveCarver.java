package bravimex;

import com.mojang.datafixers.Dynamic;

import java.util.function.Function;

import net.minecraft.server.v1_15_R1.WorldGenCaves;
import net.minecraft.server.v1_15_R1.WorldGenFeatureConfigurationChance;

// The generator's cave carver on 1.15 (swapped in for the vanilla one)
public class CustomCaveCarver extends WorldGenCaves {
    /**
     * Both the config factory and depth reach the vanilla cave carver unchanged.
     */
    public CustomCaveCarver(Function<Dynamic<?>, ? extends WorldGenFeatureConfigurationChance> configFactory, int depth) {
        super(configFactory, depth);
    }
}
