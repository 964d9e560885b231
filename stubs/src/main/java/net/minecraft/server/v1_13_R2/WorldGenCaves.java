// Stand-in for the 1.13 server's cave carver.
package net.minecraft.server.v1_13_R2;

public class WorldGenCaves extends WorldGenCarver<WorldGenFeatureConfiguration> {
    public WorldGenCaves() {
        super(0.14285715F);
    }
}
