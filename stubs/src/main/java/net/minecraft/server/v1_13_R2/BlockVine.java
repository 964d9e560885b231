// Stand-in for the 1.13 server's vines: the sides they hang on.
package net.minecraft.server.v1_13_R2;

public class BlockVine {
    public static final BlockStateBoolean NORTH = new BlockStateBoolean("north", false);
    public static final BlockStateBoolean EAST = new BlockStateBoolean("east", false);
    public static final BlockStateBoolean SOUTH = new BlockStateBoolean("south", false);
    public static final BlockStateBoolean WEST = new BlockStateBoolean("west", false);
}
