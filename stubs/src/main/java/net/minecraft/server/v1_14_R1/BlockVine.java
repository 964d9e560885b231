// Stand-in for the 1.14 server's vine: the side properties.
package net.minecraft.server.v1_14_R1;

/**
 * Lacks the server vine's UP side property.
 */
public final class BlockVine {
    public static final BlockStateBoolean NORTH = new BlockStateBoolean("north", false);
    public static final BlockStateBoolean EAST = new BlockStateBoolean("east", false);
    public static final BlockStateBoolean SOUTH = new BlockStateBoolean("south", false);
    public static final BlockStateBoolean WEST = new BlockStateBoolean("west", false);

    private BlockVine() {
    }
}
