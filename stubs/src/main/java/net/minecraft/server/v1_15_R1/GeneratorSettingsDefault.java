// Stand-in for the 1.15 server's generator settings: the block the terrain is made of.
package net.minecraft.server.v1_15_R1;

public class GeneratorSettingsDefault {
    private final IBlockData defaultBlock;

    protected GeneratorSettingsDefault(Block defaultBlock) {
        this.defaultBlock = defaultBlock.getBlockData();
    }

    // The terrain's block.
    public IBlockData r() {
        return defaultBlock;
    }
}
