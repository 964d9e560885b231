// Stand-in for the 1.15 server's block position: x, y, z of one block.
package net.minecraft.server.v1_15_R1;

public class BlockPosition {
    protected int x;
    protected int y;
    protected int z;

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
        return other instanceof BlockPosition && ((BlockPosition) other).x == x && ((BlockPosition) other).y == y && ((BlockPosition) other).z == z;
    }

    @Override
    public int hashCode() {
        return (y + z * 31) * 31 + x;
    }

    @Override
    public String toString() {
        return "BlockPosition{x=" + x + ", y=" + y + ", z=" + z + "}";
    }

    // A position that is moved in place.
    public static class MutableBlockPosition extends BlockPosition {
        public MutableBlockPosition() {
            super(0, 0, 0);
        }

        public MutableBlockPosition d(int x, int y, int z) {
            this.x = x;
            this.y = y;
            this.z = z;
            return this;
        }
    }
}
