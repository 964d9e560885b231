// Stand-in for the 1.14 server's snow layer: the layers property.
package net.minecraft.server.v1_14_R1;

public final class BlockSnow {
    public static final BlockStateInteger LAYERS = new BlockStateInteger("layers", 1);

    private BlockSnow() {
    }
}
