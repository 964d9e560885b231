// Stand-in for the 1.13 server's falling blocks: whether sand and gravel drop at once while a chunk is decorated.
package net.minecraft.server.v1_13_R2;

public class BlockFalling {
    public static boolean instaFall;
}
