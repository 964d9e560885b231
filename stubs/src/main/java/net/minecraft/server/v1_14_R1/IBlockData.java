// Stand-in for the 1.14 server's block state: a block and the values of its properties.
package net.minecraft.server.v1_14_R1;

import java.util.HashMap;
import java.util.Map;

public class IBlockData {
    private final Block block;
    private final Map<IBlockState<?>, Object> values;

    IBlockData(Block block) {
        this(block, new HashMap<>());
    }

    private IBlockData(Block block, Map<IBlockState<?>, Object> values) {
        this.block = block;
        this.values = values;
    }

    public Block getBlock() {
        return block;
    }

    public <T extends Comparable<T>, V extends T> IBlockData set(IBlockState<T> state, V value) {
        Map<IBlockState<?>, Object> changed = new HashMap<>(values);
        changed.put(state, value);
        return new IBlockData(block, changed);
    }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T get(IBlockState<T> state) {
        // An unset property gives its default here, while the server throws for a property the
        // block does not have.
        return values.containsKey(state) ? (T) values.get(state) : state.getDefault();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof IBlockData && ((IBlockData) other).block == block && ((IBlockData) other).values.equals(values);
    }

    @Override
    public int hashCode() {
        return block.hashCode() * 31 + values.hashCode();
    }
}
