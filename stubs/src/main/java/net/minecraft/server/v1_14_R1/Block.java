// Stand-in for the 1.14 server's block type: a named block with its default state, kept in one registry.
package net.minecraft.server.v1_14_R1;

import java.util.HashMap;
import java.util.Map;

public class Block {
    private static final Map<String, Block> BY_NAME = new HashMap<>();
    private final String name;
    private final boolean solid;
    private final boolean fluid;
    private final IBlockData blockData;

    protected Block(String name, boolean solid, boolean fluid) {
        this.name = name;
        this.solid = solid;
        this.fluid = fluid;
        // Each block has one state here; the server has one state per combination of property
        // values.
        this.blockData = new IBlockData(this);
    }

    // The block registered under the name, registered first when it is new.
    public static synchronized Block register(String name, boolean solid, boolean fluid) {
        return BY_NAME.computeIfAbsent(name, key -> new Block(key, solid, fluid));
    }

    public IBlockData getBlockData() {
        return blockData;
    }

    public String getName() {
        return name;
    }

    public boolean isSolid() {
        return solid;
    }

    public boolean isFluid() {
        return fluid;
    }

    @Override
    public String toString() {
        return name;
    }
}
