// Stand-in for the 1.14 server's direction block property.
package net.minecraft.server.v1_14_R1;

public class BlockStateDirection extends IBlockState<EnumDirection> {
    public BlockStateDirection(String name, EnumDirection defaultValue) {
        super(name, defaultValue);
    }
}
