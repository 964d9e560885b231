package bravimex;

import com.mojang.datafixers.Dynamic;

import java.util.function.Function;

import net.minecraft.server.v1_15_R1.WorldGenCanyon;
import net.minecraft.server.v1_15_R1.WorldGenFeatureConfigurationChance;

// The generator's canyon carver on 1.15 (swapped in for the vanilla one)
public class CustomCanyonCarver extends WorldGenCanyon {
    /**
     * Hands the config factory straight to the vanilla canyon carver and adds nothing to it.
     */
    public CustomCanyonCarver(Function<Dynamic<?>, ? extends WorldGenFeatureConfigurationChance> configFactory) {
        super(configFactory);
    }
}
