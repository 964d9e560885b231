// Stand-in for the 1.13 server's structure kind WorldGenStronghold (a type the generator checks).
package net.minecraft.server.v1_13_R2;

public class WorldGenStronghold extends StructureGenerator<WorldGenFeatureConfiguration> {
}
