// Stand-in for the 1.14 server's overworld generator settings.
package net.minecraft.server.v1_14_R1;

public class GeneratorSettingsOverworld extends GeneratorSettingsDefault {
}
