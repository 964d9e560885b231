// Stand-in for the 1.15 server's box of a structure: min x, y, z (a, b, c) and max x, y, z (d, e, f).
package net.minecraft.server.v1_15_R1;

public class StructureBoundingBox {
    public int a;
    public int b;
    public int c;
    public int d;
    public int e;
    public int f;

    public StructureBoundingBox(int minX, int minY, int minZ, int maxX, int maxY, int maxZ) {
        this.a = minX;
        this.b = minY;
        this.c = minZ;
        this.d = maxX;
        this.e = maxY;
        this.f = maxZ;
    }

    // An empty box.
    public static StructureBoundingBox a() {
        return new StructureBoundingBox(Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE);
    }

    // Whether the boxes overlap.
    public boolean b(StructureBoundingBox other) {
        return d >= other.a && a <= other.d && f >= other.c && c <= other.f && e >= other.b && b <= other.e;
    }

    // Whether the box holds the block.
    public boolean b(BlockPosition position) {
        return position.getX() >= a && position.getX() <= d && position.getZ() >= c && position.getZ() <= f && position.getY() >= b && position.getY() <= e;
    }
}
