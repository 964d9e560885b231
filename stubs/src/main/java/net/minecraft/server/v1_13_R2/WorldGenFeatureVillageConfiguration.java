// Stand-in for the 1.13 server's village settings, size and material (passed through only).
package net.minecraft.server.v1_13_R2;

public class WorldGenFeatureVillageConfiguration extends WorldGenFeatureConfiguration {
    public WorldGenFeatureVillageConfiguration(int size, WorldGenVillagePieces.Material material) {
    }
}
