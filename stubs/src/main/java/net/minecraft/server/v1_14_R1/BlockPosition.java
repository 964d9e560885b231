// Stand-in for the 1.14 server's block position: three block coordinates.
package net.minecraft.server.v1_14_R1;

public class BlockPosition {
    private final int x;
    private final int y;
    private final int z;

    public BlockPosition(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }

    public BlockPosition down() {
        return new BlockPosition(x, y - 1, z);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof BlockPosition && ((BlockPosition) other).x == x && ((BlockPosition) other).y == y
                && ((BlockPosition) other).z == z;
    }

    @Override
    public int hashCode() {
        return (y + z * 31) * 31 + x;
    }
}
