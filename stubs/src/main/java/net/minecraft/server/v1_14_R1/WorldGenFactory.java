// Stand-in for the 1.14 server's structure start factory (the project reads its maps by names it hides).
package net.minecraft.server.v1_14_R1;

public final class WorldGenFactory {
    private WorldGenFactory() {
    }
}
