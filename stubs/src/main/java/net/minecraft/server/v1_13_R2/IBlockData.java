// Stand-in for the 1.13 server's block state: a block and the values of its properties.
package net.minecraft.server.v1_13_R2;

import java.util.Collections;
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

    public Material getMaterial() {
        // Lava also gives WATER here, and every other non-air block gives STONE, unlike the
        // server's many materials.
        return block.isAir() ? Material.AIR : block.isFluid() ? Material.WATER : Material.STONE;
    }

    public <T extends Comparable<T>, V extends T> IBlockData set(IBlockState<T> state, V value) {
        Map<IBlockState<?>, Object> changed = new HashMap<>(values);
        changed.put(state, value);
        return new IBlockData(block, changed);
    }

    // The properties set on this state.
    public Map<IBlockState<?>, Object> getStateMap() {
        return Collections.unmodifiableMap(values);
    }
}
