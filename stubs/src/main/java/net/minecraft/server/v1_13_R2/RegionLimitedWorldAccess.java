// Stand-in for the 1.13 server's generation region: a square of chunks in progress around the one a stage works on.
package net.minecraft.server.v1_13_R2;

import java.util.List;

public class RegionLimitedWorldAccess implements GeneratorAccess {
    private final World world;
    // The project looks this field up by a name it hides.
    private final ProtoChunk[] chunks;
    private final int centreX;
    private final int centreZ;
    private final int radius;

    // The chunks in x-major order around the centre.
    public RegionLimitedWorldAccess(World world, List<ProtoChunk> chunks) {
        this.world = world;
        this.chunks = chunks.toArray(new ProtoChunk[0]);
        ProtoChunk centre = this.chunks[this.chunks.length / 2];
        this.centreX = centre.getPos().x;
        this.centreZ = centre.getPos().z;
        this.radius = ((int) Math.sqrt(this.chunks.length)) / 2;
    }

    // Centre chunk x.
    public int a() {
        return centreX;
    }

    // Centre chunk z.
    public int b() {
        return centreZ;
    }

    // Whether the chunk is in the region.
    public boolean a(int chunkX, int chunkZ) {
        return Math.abs(chunkX - centreX) <= radius && Math.abs(chunkZ - centreZ) <= radius;
    }

    public IChunkAccess getChunkAt(int chunkX, int chunkZ) {
        if (!a(chunkX, chunkZ)) {
            throw new RuntimeException("Requested chunk unavailable during world generation: " + chunkX + ", " + chunkZ);
        }
        int side = radius * 2 + 1;
        return chunks[(chunkX - centreX + radius) * side + (chunkZ - centreZ + radius)];
    }

    public ChunkProviderServer getChunkProvider() {
        return world.getChunkProviderServer();
    }

    @Override
    public World getMinecraftWorld() {
        return world;
    }

    @Override
    public long getSeed() {
        return world.getSeed();
    }

    @Override
    public IBlockData getType(BlockPosition position) {
        return getChunkAt(position.getX() >> 4, position.getZ() >> 4).getType(position);
    }

    @Override
    public boolean setTypeAndData(BlockPosition position, IBlockData state, int flags) {
        if (!a(position.getX() >> 4, position.getZ() >> 4)) {
            return false;
        }
        getChunkAt(position.getX() >> 4, position.getZ() >> 4).setType(position, state, false);
        return true;
    }

    public int a(HeightMap.Type type, int x, int z) {
        return getChunkAt(x >> 4, z >> 4).a(type, x, z);
    }

    // The biome the chunk's biome index holds for the column.
    @Override
    public BiomeBase getBiome(BlockPosition position) {
        BiomeBase[] biomes = getChunkAt(position.getX() >> 4, position.getZ() >> 4).getBiomeIndex();
        return biomes == null ? null : biomes[(position.getZ() & 15) << 4 | (position.getX() & 15)];
    }
}
