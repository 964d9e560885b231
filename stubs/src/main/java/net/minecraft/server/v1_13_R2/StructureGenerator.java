// Stand-in for the 1.13 server's structure kind; the stand-in places no structures, so none is ever found.
package net.minecraft.server.v1_13_R2;

public abstract class StructureGenerator<C extends WorldGenFeatureConfiguration> {
    // The nearest structure of this kind within the radius (chunks), null when there is none.
    public BlockPosition getNearestGeneratedFeature(World world, ChunkGenerator<?> generator, BlockPosition position, int radius, boolean unexplored) {
        return null;
    }

    // Whether the position is inside a structure of this kind.
    public boolean b(GeneratorAccess access, BlockPosition position) {
        return false;
    }
}
