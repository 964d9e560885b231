// Stand-in for the 1.14 server's block property: a name and the value a state has when it is not set.
package net.minecraft.server.v1_14_R1;

public class IBlockState<T extends Comparable<T>> {
    private final String name;
    private final T defaultValue;

    protected IBlockState(String name, T defaultValue) {
        this.name = name;
        this.defaultValue = defaultValue;
    }

    public T getDefault() {
        return defaultValue;
    }
}
