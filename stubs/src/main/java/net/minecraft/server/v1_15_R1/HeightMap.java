// Stand-in for the 1.15 server's height map of a chunk: per column the first free y above the highest block of a kind.
package net.minecraft.server.v1_15_R1;

import java.util.Set;

public class HeightMap {
    private final Type type;
    private final int[] heights = new int[256];

    public HeightMap(IChunkAccess chunk, Type type) {
        this.type = type;
    }

    // Records a block set at local x, z: raises the column when the block counts and is above it. True if it changed.
    public boolean a(int x, int y, int z, IBlockData state) {
        int index = (z & 15) << 4 | (x & 15);
        // Only ever raises, unlike the server, where removing a column's top block lowers the
        // height again.
        if (y + 1 > heights[index] && type.counts(state)) {
            heights[index] = y + 1;
            return true;
        }
        return false;
    }

    // The height of the column at local x, z.
    public int a(int x, int z) {
        return heights[(z & 15) << 4 | (x & 15)];
    }

    // Works these height maps of the chunk out again from its blocks.
    public static void a(IChunkAccess chunk, Set<Type> types) {
        for (Type type : types) {
            HeightMap map = chunk.a(type);
            for (int x = 0; x < 16; x++) {
                for (int z = 0; z < 16; z++) {
                    int height = 0;
                    for (int y = 255; y >= 0; y--) {
                        if (type.counts(chunk.getType(new BlockPosition(chunk.getPos().d() + x, y, chunk.getPos().e() + z)))) {
                            height = y + 1;
                            break;
                        }
                    }
                    map.heights[z << 4 | x] = height;
                }
            }
        }
    }

    public enum Type {
        WORLD_SURFACE_WG, WORLD_SURFACE, OCEAN_FLOOR_WG, OCEAN_FLOOR, MOTION_BLOCKING, MOTION_BLOCKING_NO_LEAVES;

        // Whether a block of this state counts for this kind of height.
        boolean counts(IBlockData state) {
            Block block = state.getBlock();
            switch (this) {
                case WORLD_SURFACE_WG:
                case WORLD_SURFACE:
                    return block != Blocks.AIR;
                case OCEAN_FLOOR_WG:
                case OCEAN_FLOOR:
                    return block.isSolid();
                case MOTION_BLOCKING:
                    return block.isSolid() || block.isFluid();
                default:
                    return (block.isSolid() || block.isFluid()) && !(block instanceof BlockLeaves);
            }
        }
    }
}
