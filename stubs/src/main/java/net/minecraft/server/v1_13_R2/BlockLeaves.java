// Stand-in for the 1.13 server's leaves: kept by a player (persistent) and distance to the nearest log.
package net.minecraft.server.v1_13_R2;

public class BlockLeaves {
    public static final BlockStateBoolean PERSISTENT = new BlockStateBoolean("persistent", false);
    public static final BlockStateInteger DISTANCE = new BlockStateInteger("distance", 7);
}
