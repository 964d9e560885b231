// Stand-in for the 1.15 server's leaves: distance to the nearest log (1-7) and whether they never decay.
package net.minecraft.server.v1_15_R1;

public class BlockLeaves extends Block {
    public static final BlockStateInteger DISTANCE = BlockStateInteger.of("distance", 1, 7);
    public static final BlockStateBoolean PERSISTENT = BlockStateBoolean.of("persistent");

    BlockLeaves(String name) {
        super(name, 0);
        registerDefaultState(getBlockData().with(DISTANCE.a(), "7").with(PERSISTENT.a(), "false"));
    }
}
