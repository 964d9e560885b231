// Stand-in for the 1.15 server's generation region: a square of chunks around the one being generated.
package net.minecraft.server.v1_15_R1;

import java.util.List;

public class RegionLimitedWorldAccess implements GeneratorAccess {
    private final WorldServer world;
    private final List<IChunkAccess> chunks;
    private final int centreX;
    private final int centreZ;
    private final int radius;

    // The chunks in x-major order around the centre, as the chunk map lists them.
    public RegionLimitedWorldAccess(WorldServer world, List<IChunkAccess> chunks) {
        this.world = world;
        this.chunks = chunks;
        IChunkAccess centre = chunks.get(chunks.size() / 2);
        this.centreX = centre.getPos().x;
        this.centreZ = centre.getPos().z;
        // A count of chunks that is not a square is not rejected here, unlike the 1.15 server,
        // which throws.
        this.radius = ((int) Math.sqrt(chunks.size())) / 2;
    }

    // Centre chunk x.
    public int a() {
        return centreX;
    }

    // Centre chunk z.
    public int b() {
        return centreZ;
    }

    @Override
    public long getSeed() {
        return world.getSeed();
    }

    @Override
    public World getMinecraftWorld() {
        return world;
    }

    // Whether the chunk lies in the region.
    public boolean isChunkLoaded(int chunkX, int chunkZ) {
        return Math.abs(chunkX - centreX) <= radius && Math.abs(chunkZ - centreZ) <= radius;
    }

    @Override
    public IChunkAccess getChunkAt(int chunkX, int chunkZ) {
        if (!isChunkLoaded(chunkX, chunkZ)) {
            throw new IllegalStateException("We are asking a region for a chunk out of bound | " + chunkX + " " + chunkZ);
        }
        int side = radius * 2 + 1;
        return chunks.get((chunkX - centreX + radius) * side + (chunkZ - centreZ + radius));
    }

    @Override
    public IBlockData getType(BlockPosition position) {
        return getChunkAt(position.getX() >> 4, position.getZ() >> 4).getType(position);
    }

    @Override
    public boolean setTypeAndData(BlockPosition position, IBlockData state, int flags) {
        getChunkAt(position.getX() >> 4, position.getZ() >> 4).setType(position, state, false);
        return true;
    }

    // The height of a column (block x, z) in a height map of its chunk.
    public int a(HeightMap.Type type, int x, int z) {
        return getChunkAt(x >> 4, z >> 4).a(type).a(x & 15, z & 15);
    }
}
