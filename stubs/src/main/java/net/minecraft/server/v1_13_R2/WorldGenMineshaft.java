// Stand-in for the 1.13 server's structure kind WorldGenMineshaft (a type the generator checks).
package net.minecraft.server.v1_13_R2;

public class WorldGenMineshaft extends StructureGenerator<WorldGenFeatureConfiguration> {
}
