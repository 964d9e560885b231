// Stand-in for the 1.13 server's enum block property (a facing, for example).
package net.minecraft.server.v1_13_R2;

public class BlockStateEnum<T extends Enum<T>> extends IBlockState<T> {
    public BlockStateEnum(String name, T defaultValue) {
        super(name, defaultValue);
    }
}
