// Stand-in for the 1.15 server's structure template manager (passed through only).
package net.minecraft.server.v1_15_R1;

public class DefinedStructureManager {
}
