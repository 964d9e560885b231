// Stand-in for the 1.14 server's feature configuration type.
package net.minecraft.server.v1_14_R1;

public interface WorldGenFeatureConfiguration {
}
