// Stand-in for the 1.15 server's octave simplex noise (made by the project, never sampled): octave offsets from the
// seed.
package net.minecraft.server.v1_15_R1;

public class NoiseGenerator3 implements NoiseGenerator {
    private final double[] offsets;

    public NoiseGenerator3(SeededRandom random, int highestOctave, int lowestOctave) {
        this.offsets = new double[highestOctave - lowestOctave + 1];
        for (int i = 0; i < offsets.length; i++) {
            offsets[i] = random.nextDouble() * 256.0D;
        }
    }
}
