package bravimex;

public final class NoiseHelper {

    private NoiseHelper() {
    }

    // Steepness of column (x, z) in a 16x16 height map (index (z << 4) + x): the length of the height gradient,
    // in blocks of height per block, from the neighbouring columns (one-sided at the chunk edge)
    public static float getSlopeAt(int x, int z, float[] heights) {
        int west = Math.max(x - 1, 0);
        int east = Math.min(x + 1, 15);
        int north = Math.max(z - 1, 0);
        int south = Math.min(z + 1, 15);
        // Divides by 2 inside the chunk and by 1 at an edge. At x 0, columns 0 and 1 are used, one
        // block apart.
        float dx = (heights[(z << 4) + east] - heights[(z << 4) + west]) / (east - west);
        float dz = (heights[(south << 4) + x] - heights[(north << 4) + x]) / (south - north);
        return (float) Math.sqrt(dx * dx + dz * dz);
    }
}
