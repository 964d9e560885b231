// Stand-in for the 1.13 server's overworld generator settings (passed through only).
package net.minecraft.server.v1_13_R2;

public class GeneratorSettingsOverworld extends GeneratorSettings {
}
