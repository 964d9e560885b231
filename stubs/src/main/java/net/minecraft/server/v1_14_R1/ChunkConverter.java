// Stand-in for the 1.14 server's chunk upgrade data (passed through only).
package net.minecraft.server.v1_14_R1;

public class ChunkConverter {
}
