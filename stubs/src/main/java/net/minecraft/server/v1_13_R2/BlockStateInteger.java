// Stand-in for the 1.13 server's integer block property.
package net.minecraft.server.v1_13_R2;

public class BlockStateInteger extends IBlockState<Integer> {
    public BlockStateInteger(String name, int defaultValue) {
        super(name, defaultValue);
    }
}
