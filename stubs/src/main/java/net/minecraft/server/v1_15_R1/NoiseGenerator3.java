// Stand-in for the 1.15 server's octave simplex noise (made by the project, never sampled).
package net.minecraft.server.v1_15_R1;

public class NoiseGenerator3 implements NoiseGenerator {
    public NoiseGenerator3(SeededRandom random, int highestOctave, int lowestOctave) {
    }
}
