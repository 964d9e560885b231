// Stand-in for the 1.13 server's world: a view on its CraftWorld's blocks and biomes, its chunk provider, tile entities.
package net.minecraft.server.v1_13_R2;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.craftbukkit.v1_13_R2.CraftWorld;
import org.bukkit.craftbukkit.v1_13_R2.block.CraftBlock;
import org.bukkit.craftbukkit.v1_13_R2.block.data.CraftBlockData;

public abstract class World implements GeneratorAccess {
    private final CraftWorld world;
    // The project looks this field up by a name it hides.
    protected ChunkProviderServer chunkProvider;
    private final Map<BlockPosition, TileEntity> tileEntities = new HashMap<>();

    protected World(CraftWorld world) {
        this.world = world;
    }

    @Override
    public long getSeed() {
        return world.getSeed();
    }

    public CraftWorld getWorld() {
        return world;
    }

    @Override
    public World getMinecraftWorld() {
        return this;
    }

    public ChunkProviderServer getChunkProviderServer() {
        return chunkProvider;
    }

    // The loaded chunk, generated first when it is new.
    public Chunk getChunkAt(int chunkX, int chunkZ) {
        world.loadChunk(chunkX, chunkZ, true);
        return new Chunk(this, chunkX, chunkZ);
    }

    @Override
    public IBlockData getType(BlockPosition position) {
        return CraftBlockData.toState(world.getBlockData(position.getX(), position.getY(), position.getZ()));
    }

    // Stores a block state; a block that holds data (chest, spawner, sign, furnace) gets its tile entity.
    void setType(BlockPosition position, IBlockData state) {
        world.setBlock(position.getX(), position.getY(), position.getZ(), CraftBlockData.fromState(state), (byte) 0);
        if (TileEntity.holdsData(state.getBlock())) {
            tileEntities.computeIfAbsent(position, TileEntity::new);
        } else {
            tileEntities.remove(position);
        }
    }

    @Override
    public boolean setTypeAndData(BlockPosition position, IBlockData state, int flags) {
        getChunkAt(position.getX() >> 4, position.getZ() >> 4).setType(position, state, (flags & 1) != 0);
        // This is always true in this stub; the server returns false when the block cannot be set,
        // such as outside the height range.
        return true;
    }

    public boolean setTypeUpdate(BlockPosition position, IBlockData state) {
        return setTypeAndData(position, state, 3);
    }

    public TileEntity getTileEntity(BlockPosition position) {
        return tileEntities.get(position);
    }

    // The position above the highest block of the column that counts for this kind of height.
    public BlockPosition getHighestBlockYAt(HeightMap.Type type, BlockPosition position) {
        int y = 255;
        while (y >= 0 && !type.counts(getType(new BlockPosition(position.getX(), y, position.getZ())))) {
            y--;
        }
        return new BlockPosition(position.getX(), y + 1, position.getZ());
    }

    @Override
    public BiomeBase getBiome(BlockPosition position) {
        return CraftBlock.biomeToBiomeBase(world.getBiome(position.getX(), position.getZ()));
    }
}
