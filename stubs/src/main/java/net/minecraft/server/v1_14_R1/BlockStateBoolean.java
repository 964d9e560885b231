// Stand-in for the 1.14 server's boolean block property.
package net.minecraft.server.v1_14_R1;

public class BlockStateBoolean extends IBlockState<Boolean> {
    public BlockStateBoolean(String name, boolean defaultValue) {
        super(name, defaultValue);
    }
}
