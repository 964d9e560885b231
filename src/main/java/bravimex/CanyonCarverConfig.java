package bravimex;

import net.minecraft.server.v1_13_R2.WorldGenFeatureConfiguration;

// The generator's own settings for the 1.13 server's canyon carver, put in place of the vanilla ones
public class CanyonCarverConfig extends WorldGenFeatureConfiguration {
}
