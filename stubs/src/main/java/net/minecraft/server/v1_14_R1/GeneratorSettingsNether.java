// Stand-in for the 1.14 server's nether generator settings.
package net.minecraft.server.v1_14_R1;

public class GeneratorSettingsNether extends GeneratorSettingsDefault {
}
