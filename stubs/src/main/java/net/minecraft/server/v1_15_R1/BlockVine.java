// Stand-in for the 1.15 server's vine: the sides it hangs on.
package net.minecraft.server.v1_15_R1;

public class BlockVine extends Block {
    public static final BlockStateBoolean UP = BlockStateBoolean.of("up");
    public static final BlockStateBoolean NORTH = BlockStateBoolean.of("north");
    public static final BlockStateBoolean EAST = BlockStateBoolean.of("east");
    public static final BlockStateBoolean SOUTH = BlockStateBoolean.of("south");
    public static final BlockStateBoolean WEST = BlockStateBoolean.of("west");

    BlockVine(String name) {
        super(name, 0);
        IBlockData state = getBlockData();
        for (BlockStateBoolean side : new BlockStateBoolean[] {UP, NORTH, EAST, SOUTH, WEST}) {
            state = state.with(side.a(), "false");
        }
        registerDefaultState(state);
    }
}
