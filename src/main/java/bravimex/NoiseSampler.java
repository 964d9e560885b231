/*
 * Shuffles 0..255 with the seed and uses that table to hash each integer lattice corner to one of
 * eight gradients. It then blends the four corner values along a smoothed curve. The same seed
 * always gives the same field, which repeats every 256 units on each axis.
 */
package bravimex;

import java.util.Random;

// Seeded 2-D gradient noise
public class NoiseSampler {
    /**
     * Twice 256 long, so the lookup permutation[permutation[xi + 1] + zi + 1] reaches at most 255
     * + 255 + 1 = 511 and needs no second wrap.
     */
    private final int[] permutation = new int[512];

    public NoiseSampler(long seed) {
        Random random = new Random(seed);
        int[] p = new int[256];
        for (int i = 0; i < 256; i++) {
            p[i] = i;
        }
        // A Fisher–Yates shuffle driven by the seeded Random.
        for (int i = 255; i > 0; i--) {
            int j = random.nextInt(i + 1);
            int t = p[i];
            p[i] = p[j];
            p[j] = t;
        }
        for (int i = 0; i < 512; i++) {
            this.permutation[i] = p[i & 255];
        }
    }

    // Noise at (x * freq, z * freq), scaled to about -amp..amp
    public float sampleNoise(double x, double z, double freq, float amp) {
        return (float) (noise(x * freq, z * freq) * amp);
    }

    private double noise(double x, double z) {
        int fx = (int) Math.floor(x);
        int fz = (int) Math.floor(z);
        double dx = x - fx;
        double dz = z - fz;
        int xi = fx & 255;
        int zi = fz & 255;
        double u = fade(dx);
        double v = fade(dz);
        int aa = this.permutation[this.permutation[xi] + zi];
        int ab = this.permutation[this.permutation[xi] + zi + 1];
        int ba = this.permutation[this.permutation[xi + 1] + zi];
        int bb = this.permutation[this.permutation[xi + 1] + zi + 1];
        double x1 = lerp(u, grad(aa, dx, dz), grad(ba, dx - 1, dz));
        double x2 = lerp(u, grad(ab, dx, dz - 1), grad(bb, dx - 1, dz - 1));
        return lerp(v, x1, x2) * 1.4142135623730951D;
    }

    private static double fade(double t) {
        // Computes 6t^5 - 15t^4 + 10t^3. It is 0 at t = 0 and 1 at t = 1, with zero slope at both
        // ends; t = 0.25 gives about 0.1035.
        return t * t * t * (t * (t * 6 - 15) + 10);
    }

    private static double lerp(double t, double a, double b) {
        return a + t * (b - a);
    }

    private static double grad(int hash, double x, double z) {
        // The low three bits pick a gradient: one of four diagonals (±1, ±1) or one of four axis
        // directions.
        switch (hash & 7) {
            case 0: return x + z;
            case 1: return x - z;
            case 2: return -x + z;
            case 3: return -x - z;
            case 4: return x;
            case 5: return -x;
            case 6: return z;
            default: return -z;
        }
    }
}
