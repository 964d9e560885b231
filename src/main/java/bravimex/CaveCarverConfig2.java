package bravimex;

import net.minecraft.server.v1_13_R2.WorldGenFeatureConfiguration;

// The settings the 1.13 cave carvers of the generator's biomes run with, in place of the vanilla ones
public class CaveCarverConfig2 extends WorldGenFeatureConfiguration {
}
