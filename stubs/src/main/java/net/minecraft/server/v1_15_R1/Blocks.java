// Stand-in for the 1.15 server's block constants the project names.
package net.minecraft.server.v1_15_R1;

public class Blocks {
    public static final Block AIR = Block.getByName("air");
    public static final Block NETHER_BRICKS = Block.getByName("nether_bricks");
}
