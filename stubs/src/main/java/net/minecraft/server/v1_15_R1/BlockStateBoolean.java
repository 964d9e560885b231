// Stand-in for the 1.15 server's true/false block property.
package net.minecraft.server.v1_15_R1;

import java.util.Optional;

public class BlockStateBoolean extends IBlockState<Boolean> {
    protected BlockStateBoolean(String name) {
        super(name);
    }

    public static BlockStateBoolean of(String name) {
        return new BlockStateBoolean(name);
    }

    @Override
    public Optional<Boolean> b(String value) {
        return "true".equals(value) || "false".equals(value) ? Optional.of(Boolean.parseBoolean(value)) : Optional.empty();
    }
}
