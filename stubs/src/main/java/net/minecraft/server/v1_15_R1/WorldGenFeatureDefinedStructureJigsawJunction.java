// Stand-in for the 1.15 server's junction of two jigsaw pieces: its source x, ground y, z.
package net.minecraft.server.v1_15_R1;

public class WorldGenFeatureDefinedStructureJigsawJunction {
    private final int x;
    private final int groundY;
    private final int z;

    public WorldGenFeatureDefinedStructureJigsawJunction(int x, int groundY, int z) {
        this.x = x;
        this.groundY = groundY;
        this.z = z;
    }

    public int a() {
        return x;
    }

    public int b() {
        return groundY;
    }

    public int c() {
        return z;
    }
}
