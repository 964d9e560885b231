package bravimex;

import com.bravimex.epicworldgenerator.nativeAPI.ChunkData;
import com.bravimex.epicworldgenerator.structures.WorldAccess;

import java.io.Serializable;
import java.util.Random;

import org.bukkit.World;

// A biome's overlay: paints the top of each column and places plants
public abstract class SurfaceOverlay implements Serializable {

    /**
     * Called for each column after the whole chunk's ground exists; random is already
     * chunk-seeded.
     */
    public abstract void generateColumn(ChunkData taskChunk, int x, int z, int cx, int cz, World world, Random random, ColumnData columnData, NoiseSampler noiseSampler, float[] noiseMap, float noiseValue);

    /**
     * From decorateChunk, y is the world's height at (x, z).
     */
    public abstract void decorate(WorldAccess worldAccess, int x, int y, int z, Random random);
}
