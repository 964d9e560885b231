// Stand-in for the 1.15 server's world: its seed, its chunks (through the chunk provider), tile entities and its Bukkit
// view. Blocks of finished chunks live in the Bukkit world (CraftWorld); the server reads and writes them there.
package net.minecraft.server.v1_15_R1;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.craftbukkit.v1_15_R1.CraftWorld;

public abstract class World implements GeneratorAccess {
    private final long seed;
    // The project looks this field up by a name it hides.
    protected final ChunkProviderServer chunkProvider;
    private final CraftWorld world;
    private final Map<BlockPosition, TileEntity> tileEntities = new ConcurrentHashMap<>();

    protected World(String name, long seed, org.bukkit.World.Environment environment, File folder) {
        this.seed = seed;
        this.chunkProvider = new ChunkProviderServer((WorldServer) this);
        this.world = new CraftWorld((WorldServer) this, name, environment, folder);
    }

    @Override
    public long getSeed() {
        return seed;
    }

    public CraftWorld getWorld() {
        return world;
    }

    @Override
    public World getMinecraftWorld() {
        return this;
    }

    public ChunkProviderServer getChunkProvider() {
        return chunkProvider;
    }

    // The finished chunk, generated first when it is new.
    @Override
    public Chunk getChunkAt(int chunkX, int chunkZ) {
        return chunkProvider.getChunkAt(chunkX, chunkZ, true);
    }

    @Override
    public IBlockData getType(BlockPosition position) {
        return getChunkAt(position.getX() >> 4, position.getZ() >> 4).getType(position);
    }

    @Override
    public boolean setTypeAndData(BlockPosition position, IBlockData state, int flags) {
        // Flags are ignored here, so neighbours and clients are never told, unlike the 1.15
        // server, which acts on them.
        getChunkAt(position.getX() >> 4, position.getZ() >> 4).setType(position, state, false);
        return true;
    }

    // Sets a block and tells its neighbours (flags 3).
    public boolean setTypeUpdate(BlockPosition position, IBlockData state) {
        return setTypeAndData(position, state, 3);
    }

    public TileEntity getTileEntity(BlockPosition position) {
        return tileEntities.get(position);
    }

    public void setTileEntity(BlockPosition position, TileEntity tileEntity) {
        tileEntities.put(position, tileEntity);
    }
}
