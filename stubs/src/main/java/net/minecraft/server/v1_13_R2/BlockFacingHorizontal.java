// Stand-in for the 1.13 server's blocks that face a horizontal direction.
package net.minecraft.server.v1_13_R2;

public class BlockFacingHorizontal {
    public static final BlockStateEnum<EnumDirection> FACING = new BlockStateEnum<>("facing", EnumDirection.NORTH);
}
