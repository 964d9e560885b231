// Stand-in for the 1.14 server's structure template manager (passed through only).
package net.minecraft.server.v1_14_R1;

public class DefinedStructureManager {
}
