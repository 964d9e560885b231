// Stand-in for the 1.15 server's noise interface.
package net.minecraft.server.v1_15_R1;

public interface NoiseGenerator {
}
