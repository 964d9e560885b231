// Stand-in for the 1.13 server's canyon carver.
package net.minecraft.server.v1_13_R2;

public class WorldGenCanyon extends WorldGenCarver<WorldGenFeatureConfiguration> {
    public WorldGenCanyon() {
        super(0.02F);
    }
}
