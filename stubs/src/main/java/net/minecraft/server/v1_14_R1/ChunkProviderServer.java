// Stand-in for the 1.14 server's chunk provider: the world's generator and its chunk map.
package net.minecraft.server.v1_14_R1;

public class ChunkProviderServer {
    // The project also looks its generator field up by a name it hides; with none set, chunks stay empty.
    public ChunkGenerator<?> chunkGenerator;
    public final PlayerChunkMap playerChunkMap;

    ChunkProviderServer(WorldServer world) {
        this.playerChunkMap = new PlayerChunkMap(world);
    }

    // The finished chunk, generated first when it is new and load is true; null when it is not there and not loaded.
    public Chunk getChunkAt(int chunkX, int chunkZ, boolean load) {
        if (!load && !playerChunkMap.isGenerated(chunkX, chunkZ)) {
            return null;
        }
        return playerChunkMap.getChunk(chunkX, chunkZ);
    }

    public boolean isLoaded(int chunkX, int chunkZ) {
        return playerChunkMap.isGenerated(chunkX, chunkZ);
    }
}
