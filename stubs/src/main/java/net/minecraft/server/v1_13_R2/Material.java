// Stand-in for the 1.13 server's block material kinds (air, liquid, solid matter).
package net.minecraft.server.v1_13_R2;

public final class Material {
    public static final Material AIR = new Material();
    public static final Material WATER = new Material();
    public static final Material STONE = new Material();

    private Material() {
    }
}
