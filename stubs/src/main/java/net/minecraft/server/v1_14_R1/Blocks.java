// Stand-in for the 1.14 server's block constants.
package net.minecraft.server.v1_14_R1;

public final class Blocks {
    public static final Block AIR = Block.register("air", false, false);
    public static final Block NETHER_BRICKS = Block.register("nether_bricks", true, false);

    private Blocks() {
    }
}
