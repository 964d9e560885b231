// Stand-in for the 1.14 server's integer block property.
package net.minecraft.server.v1_14_R1;

public class BlockStateInteger extends IBlockState<Integer> {
    public BlockStateInteger(String name, int defaultValue) {
        super(name, defaultValue);
    }
}
