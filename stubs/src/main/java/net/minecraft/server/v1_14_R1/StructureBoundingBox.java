// Stand-in for the 1.14 server's block box: lowest and highest corner.
package net.minecraft.server.v1_14_R1;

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

    // An empty box that any box widens.
    public static StructureBoundingBox a() {
        return new StructureBoundingBox(Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE,
                Integer.MIN_VALUE, Integer.MIN_VALUE);
    }

    // Widens this box to hold the other.
    public void b(StructureBoundingBox other) {
        a = Math.min(a, other.a);
        b = Math.min(b, other.b);
        c = Math.min(c, other.c);
        d = Math.max(d, other.d);
        e = Math.max(e, other.e);
        f = Math.max(f, other.f);
    }
}
