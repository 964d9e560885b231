// Stand-in for the 1.13 server's feature settings; e is the empty one.
package net.minecraft.server.v1_13_R2;

public class WorldGenFeatureConfiguration {
    public static final WorldGenFeatureConfiguration e = new WorldGenFeatureConfiguration();
}
