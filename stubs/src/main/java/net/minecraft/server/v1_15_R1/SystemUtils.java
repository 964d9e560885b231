// Stand-in for the 1.15 server's utilities.
package net.minecraft.server.v1_15_R1;

import java.util.function.Consumer;

public class SystemUtils {
    // Hands the value to the initialiser and returns it.
    public static <T> T a(T value, Consumer<T> initialiser) {
        initialiser.accept(value);
        return value;
    }
}
