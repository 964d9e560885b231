/*
 * Canyon carver for the 1.14 server; it passes its configuration factory unchanged to the vanilla
 * superclass.
 */
package bravimex;

import com.mojang.datafixers.Dynamic;

import java.util.function.Function;

import net.minecraft.server.v1_14_R1.WorldGenCanyon;
import net.minecraft.server.v1_14_R1.WorldGenFeatureConfigurationChance;

// The provider's canyon carver
public class CanyonCarver extends WorldGenCanyon {
    public CanyonCarver(Function<Dynamic<?>, ? extends WorldGenFeatureConfigurationChance> configFactory) {
        super(configFactory);
    }
}
