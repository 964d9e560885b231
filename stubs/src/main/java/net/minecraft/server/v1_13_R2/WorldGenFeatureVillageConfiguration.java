// Stand-in for the 1.13 server's village settings: size and material.
package net.minecraft.server.v1_13_R2;

public class WorldGenFeatureVillageConfiguration extends WorldGenFeatureConfiguration {
    public final int size;
    public final WorldGenVillagePieces.Material material;

    public WorldGenFeatureVillageConfiguration(int size, WorldGenVillagePieces.Material material) {
        this.size = size;
        this.material = material;
    }
}
