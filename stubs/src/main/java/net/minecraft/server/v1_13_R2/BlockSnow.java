// Stand-in for the 1.13 server's snow layer block.
package net.minecraft.server.v1_13_R2;

public class BlockSnow {
    public static final BlockStateInteger LAYERS = new BlockStateInteger("layers", 1);
}
