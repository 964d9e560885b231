// Stand-in for the 1.14 server's leaves: the persistence and distance properties.
package net.minecraft.server.v1_14_R1;

public final class BlockLeaves {
    public static final BlockStateBoolean PERSISTENT = new BlockStateBoolean("persistent", false);
    public static final BlockStateInteger DISTANCE = new BlockStateInteger("distance", 7);

    private BlockLeaves() {
    }
}
