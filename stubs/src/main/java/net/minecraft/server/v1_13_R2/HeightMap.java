// Stand-in for the 1.13 server's height maps: which blocks each kind of height counts.
package net.minecraft.server.v1_13_R2;

public final class HeightMap {
    private HeightMap() {
    }

    public enum Type {
        WORLD_SURFACE_WG, OCEAN_FLOOR_WG, WORLD_SURFACE, MOTION_BLOCKING;

        // Whether a block of this state counts for this height.
        public boolean counts(IBlockData state) {
            Block block = state.getBlock();
            switch (this) {
                case WORLD_SURFACE_WG:
                case WORLD_SURFACE:
                    return !block.isAir();
                case OCEAN_FLOOR_WG:
                    return block.isSolid();
                default:
                    return block.isSolid() || block.isFluid();
            }
        }
    }

    // The first free y above the highest counted block of a column of a chunk (0 when there is none).
    static int height(IChunkAccess chunk, Type type, int x, int z) {
        for (int y = 255; y >= 0; y--) {
            if (type.counts(chunk.getType(new BlockPosition(x, y, z)))) {
                return y + 1;
            }
        }
        return 0;
    }
}
