// Stand-in for the 1.13 server's village pieces: the wood a village is built of.
package net.minecraft.server.v1_13_R2;

public class WorldGenVillagePieces {
    public enum Material {
        OAK
    }
}
