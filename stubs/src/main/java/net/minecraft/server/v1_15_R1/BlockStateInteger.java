// Stand-in for the 1.15 server's whole-number block property with its range.
package net.minecraft.server.v1_15_R1;

import java.util.Optional;

public class BlockStateInteger extends IBlockState<Integer> {
    private final int min;
    private final int max;

    protected BlockStateInteger(String name, int min, int max) {
        // Unlike the server, accepts a negative min or a max not above min.
        super(name);
        this.min = min;
        this.max = max;
    }

    public static BlockStateInteger of(String name, int min, int max) {
        return new BlockStateInteger(name, min, max);
    }

    @Override
    public Optional<Integer> b(String value) {
        try {
            int number = Integer.parseInt(value);
            return number >= min && number <= max ? Optional.of(number) : Optional.empty();
        } catch (NumberFormatException e) {
            return Optional.empty();
        }
    }
}
