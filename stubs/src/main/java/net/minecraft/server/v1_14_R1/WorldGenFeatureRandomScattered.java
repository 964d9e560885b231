// Stand-in for the 1.14 server's scattered structure: one start per grid cell of a(...) chunks, placed at random
// at least b(...) chunks before the cell's end.
package net.minecraft.server.v1_14_R1;

import com.mojang.datafixers.Dynamic;

import java.util.Random;
import java.util.function.Function;

public abstract class WorldGenFeatureRandomScattered<C extends WorldGenFeatureConfiguration> extends StructureGenerator<C> {
    public WorldGenFeatureRandomScattered(Function<Dynamic<?>, ? extends C> configFactory) {
        super(configFactory);
    }

    // The chunk where the start of the cell holding (chunkX + offsetX, chunkZ + offsetZ) cells lies.
    protected ChunkCoordIntPair a(ChunkGenerator<?> generator, Random random, int chunkX, int chunkZ, int offsetX, int offsetZ) {
        int spacing = a(generator);
        int separation = b(generator);
        int x = chunkX + spacing * offsetX;
        int z = chunkZ + spacing * offsetZ;
        int cellX = (x < 0 ? x - spacing + 1 : x) / spacing;
        int cellZ = (z < 0 ? z - spacing + 1 : z) / spacing;
        ((SeededRandom) random).a(generator.getSeed(), cellX, cellZ, getSeed(generator.a.getMinecraftWorld()));
        return new ChunkCoordIntPair(cellX * spacing + random.nextInt(spacing - separation),
                cellZ * spacing + random.nextInt(spacing - separation));
    }

    // Grid spacing in chunks.
    protected abstract int a(ChunkGenerator<?> generator);

    // Least distance in chunks between starts of neighbouring cells.
    protected abstract int b(ChunkGenerator<?> generator);

    protected abstract int getSeed(World world);
}
