// Stand-in for the 1.15 server's block state: a block and the values of its properties (kept as text, read through
// the property).
package net.minecraft.server.v1_15_R1;

import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

public class IBlockData {
    private final Block block;
    private final TreeMap<String, String> values;

    IBlockData(Block block, TreeMap<String, String> values) {
        this.block = block;
        this.values = values;
    }

    public Block getBlock() {
        return block;
    }

    public <T extends Comparable<T>> T get(IBlockState<T> state) {
        String value = values.get(state.a());
        if (value == null) {
            throw new IllegalArgumentException("Cannot get property " + state + " as it does not exist in " + block);
        }
        return state.b(value).orElseThrow(() -> new IllegalArgumentException("Bad value " + value + " of " + state));
    }

    public <T extends Comparable<T>, V extends T> IBlockData set(IBlockState<T> state, V value) {
        if (!values.containsKey(state.a())) {
            throw new IllegalArgumentException("Cannot set property " + state + " as it does not exist in " + block);
        }
        return with(state.a(), state.a(value));
    }

    // The same block with one property written as text (how the host's block data reaches the server).
    public IBlockData with(String property, String value) {
        TreeMap<String, String> changed = new TreeMap<>(values);
        changed.put(property, value);
        // A new object on every change, where the server hands out one shared instance per state,
        // so compare states with equals, not ==.
        return new IBlockData(block, changed);
    }

    // The property values as text, by property name.
    public Map<String, String> getStateMap() {
        return Collections.unmodifiableMap(values);
    }

    // Light the block gives off.
    public int h() {
        return block.getLightEmission();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof IBlockData && ((IBlockData) other).block == block && ((IBlockData) other).values.equals(values);
    }

    @Override
    public int hashCode() {
        return block.hashCode() * 31 + values.hashCode();
    }

    @Override
    public String toString() {
        return block + (values.isEmpty() ? "" : values.toString());
    }
}
