// Stand-in for the 1.15 server's octave Perlin noise: octaves of gradient noise, each with its own permutation.
package net.minecraft.server.v1_15_R1;

import java.util.Random;

public class NoiseGeneratorOctaves implements NoiseGenerator {
    private final int[][] permutations;
    private final double[][] origins;

    public NoiseGeneratorOctaves(SeededRandom random, int highestOctave, int lowestOctave) {
        int count = highestOctave - lowestOctave + 1;
        this.permutations = new int[count][];
        this.origins = new double[count][];
        for (int octave = 0; octave < count; octave++) {
            permutations[octave] = permutation(random);
            origins[octave] = new double[] {random.nextDouble() * 256.0D, random.nextDouble() * 256.0D, random.nextDouble() * 256.0D};
        }
    }

    private static int[] permutation(Random random) {
        int[] p = new int[512];
        for (int i = 0; i < 256; i++) {
            p[i] = i;
        }
        for (int i = 0; i < 256; i++) {
            int j = random.nextInt(256 - i) + i;
            int t = p[i];
            p[i] = p[j];
            p[j] = t;
            p[i + 256] = p[i];
        }
        return p;
    }

    // The sum of the octaves at x, y, z (octave n at frequency 2^-n); yScale and yMax scale the y step; fixedY samples
    // at the octave's origin height.
    public double a(double x, double y, double z, double yScale, double yMax, boolean fixedY) {
        double sum = 0.0D;
        double frequency = 1.0D;
        for (int octave = 0; octave < permutations.length; octave++) {
            double[] o = origins[octave];
            // yScale and yMax go unused in this stub; the server passes them on to each octave to
            // shape its y sampling.
            double ny = fixedY ? -o[1] : y * frequency;
            sum += noise(permutations[octave], x * frequency + o[0], ny + o[1], z * frequency + o[2]) / frequency;
            frequency /= 2.0D;
        }
        return sum;
    }

    private static double noise(int[] p, double x, double y, double z) {
        int xi = (int) Math.floor(x) & 255;
        int yi = (int) Math.floor(y) & 255;
        int zi = (int) Math.floor(z) & 255;
        x -= Math.floor(x);
        y -= Math.floor(y);
        z -= Math.floor(z);
        double u = fade(x);
        double v = fade(y);
        double w = fade(z);
        int a = p[xi] + yi;
        int aa = p[a] + zi;
        int ab = p[a + 1] + zi;
        int b = p[xi + 1] + yi;
        int ba = p[b] + zi;
        int bb = p[b + 1] + zi;
        return lerp(w, lerp(v, lerp(u, grad(p[aa], x, y, z), grad(p[ba], x - 1, y, z)),
                        lerp(u, grad(p[ab], x, y - 1, z), grad(p[bb], x - 1, y - 1, z))),
                lerp(v, lerp(u, grad(p[aa + 1], x, y, z - 1), grad(p[ba + 1], x - 1, y, z - 1)),
                        lerp(u, grad(p[ab + 1], x, y - 1, z - 1), grad(p[bb + 1], x - 1, y - 1, z - 1))));
    }

    private static double fade(double t) {
        return t * t * t * (t * (t * 6 - 15) + 10);
    }

    private static double lerp(double t, double a, double b) {
        return a + t * (b - a);
    }

    private static double grad(int hash, double x, double y, double z) {
        int h = hash & 15;
        double u = h < 8 ? x : y;
        double v = h < 4 ? y : h == 12 || h == 14 ? x : z;
        return ((h & 1) == 0 ? u : -u) + ((h & 2) == 0 ? v : -v);
    }
}
