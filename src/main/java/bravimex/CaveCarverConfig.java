package bravimex;

import net.minecraft.server.v1_13_R2.WorldGenFeatureConfiguration;

// The generator's own settings for the 1.13 server's cave carver, put in place of the vanilla ones
public class CaveCarverConfig extends WorldGenFeatureConfiguration {
}
