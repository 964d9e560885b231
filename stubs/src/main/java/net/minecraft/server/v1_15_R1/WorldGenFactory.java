// Stand-in for the 1.15 server's structure start factory (the project reads its maps by names it hides).
package net.minecraft.server.v1_15_R1;

public class WorldGenFactory {
}
