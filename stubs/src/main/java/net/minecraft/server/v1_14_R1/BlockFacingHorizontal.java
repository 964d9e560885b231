// Stand-in for the 1.14 server's horizontally facing blocks: the facing property.
package net.minecraft.server.v1_14_R1;

public final class BlockFacingHorizontal {
    public static final BlockStateDirection FACING = new BlockStateDirection("facing", EnumDirection.NORTH);

    private BlockFacingHorizontal() {
    }
}
