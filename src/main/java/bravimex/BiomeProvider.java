/*
 * Abstract per-version bridge to vanilla generation. Subclasses supply chunk decoration, structure
 * placement, height sampling and filling air below the surface. applyChunk and applyStructures are
 * fixed entry points that forward their arguments straight to decorate and applyDecorations.
 */
package bravimex;

import com.bravimex.epicworldgenerator.nativeAPI.ChunkData;
import com.bravimex.epicworldgenerator.structures.WorldAccess;

// A biome's vanilla generator on one server version: native painting and native structures
public abstract class BiomeProvider {

    public abstract void decorate(int chunkX, int chunkZ, ChunkData chunkData, int x, int z);

    public abstract void applyDecorations(WorldAccess access, int chunkX, int chunkZ);

    public abstract float getHeightAt(ColumnData columnData, NoiseSampler noiseSampler, int x, int z, float n, float n2, float n3);

    public abstract void fillAirBelowSurface(ChunkData chunkData, NoiseSampler noiseSampler, ColumnData columnData, int x, int z, int xLocal, int zLocal, int maxY);

    public void applyChunk(int chunkX, int chunkZ, ChunkData chunkData, int x, int z) {
        decorate(chunkX, chunkZ, chunkData, x, z);
    }

    public void applyStructures(WorldAccess access, int chunkX, int chunkZ) {
        applyDecorations(access, chunkX, chunkZ);
    }

    /**
     * Returns the string exactly as given.
     */
    public static String decryptString(String value) {
        return value;
    }
}
