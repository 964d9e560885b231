// Stand-in for the 1.13 server's chunk upgrade data (passed through only).
package net.minecraft.server.v1_13_R2;

public class ChunkConverter {
}
