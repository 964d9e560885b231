// Stand-in for the 1.15 server's math helpers.
package net.minecraft.server.v1_15_R1;

public class MathHelper {
    // Square root.
    public static float c(float value) {
        return (float) Math.sqrt(value);
    }

    // Inverse square root.
    public static double i(double value) {
        return 1.0D / Math.sqrt(value);
    }

    // Linear interpolation from start to end.
    public static double d(double delta, double start, double end) {
        return start + delta * (end - start);
    }

    // Clamps to min..max.
    public static double a(double value, double min, double max) {
        return value < min ? min : Math.min(value, max);
    }
}
