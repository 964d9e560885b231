// Stand-in for the 1.15 server's block property: a name and how its values are written and read.
package net.minecraft.server.v1_15_R1;

import java.util.Optional;

public abstract class IBlockState<T extends Comparable<T>> {
    private final String name;

    protected IBlockState(String name) {
        this.name = name;
    }

    // The property's name.
    public String a() {
        return name;
    }

    // The value written as text.
    public String a(T value) {
        return String.valueOf(value);
    }

    // The value read from text, if it is one of the property's values.
    public abstract Optional<T> b(String value);

    @Override
    public String toString() {
        return name;
    }
}
