// Stand-in for the 1.15 server's overworld generator settings (stone terrain).
package net.minecraft.server.v1_15_R1;

public class GeneratorSettingsOverworld extends GeneratorSettingsDefault {
    public GeneratorSettingsOverworld() {
        super(Block.getByName("stone"));
    }
}
