// Stand-in for the 1.13 server's start of a structure (passed through only).
package net.minecraft.server.v1_13_R2;

public abstract class StructureStart {
}
