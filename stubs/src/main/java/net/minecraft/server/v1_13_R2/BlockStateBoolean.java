// Stand-in for the 1.13 server's boolean block property.
package net.minecraft.server.v1_13_R2;

public class BlockStateBoolean extends IBlockState<Boolean> {
    public BlockStateBoolean(String name, boolean defaultValue) {
        super(name, defaultValue);
    }
}
