// Stand-in for the 1.13 server's chunk provider of a world: its generator and the scheduler that runs the generation.
package net.minecraft.server.v1_13_R2;

public class ChunkProviderServer {
    public ChunkGenerator<?> chunkGenerator;
    // The project looks this field up by a name it hides.
    private final ChunkTaskScheduler chunkScheduler;

    public ChunkProviderServer(WorldServer world, ChunkGenerator<?> generator) {
        this.chunkGenerator = generator;
        this.chunkScheduler = new ChunkTaskScheduler(world, generator);
    }

    public ChunkGenerator<?> getChunkGenerator() {
        return chunkGenerator;
    }

    // Generates a new chunk through the scheduler and stores it in the world.
    public void generateChunk(int chunkX, int chunkZ) {
        chunkScheduler.generate(chunkX, chunkZ);
    }
}
