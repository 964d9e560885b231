// Stand-in for DataFixerUpper's Dynamic: a serialized value that configurations are read from.
package com.mojang.datafixers;

public class Dynamic<T> {
    private final T value;

    /**
     * Holds no DynamicOps, unlike DataFixerUpper's Dynamic.
     */
    public Dynamic(T value) {
        this.value = value;
    }

    public T getValue() {
        return value;
    }
}
