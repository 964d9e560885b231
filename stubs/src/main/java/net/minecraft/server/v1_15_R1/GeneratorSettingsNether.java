// Stand-in for the 1.15 server's nether generator settings (netherrack terrain).
package net.minecraft.server.v1_15_R1;

public class GeneratorSettingsNether extends GeneratorSettingsDefault {
    public GeneratorSettingsNether() {
        super(Block.getByName("netherrack"));
    }
}
