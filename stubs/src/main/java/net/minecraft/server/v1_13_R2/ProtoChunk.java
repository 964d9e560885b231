// Stand-in for the 1.13 server's chunk while it is generated: block states, biomes, height maps, status, carving masks
// and the entities spawned in it.
package net.minecraft.server.v1_13_R2;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Unlike the server's proto chunk, this stub ignores the converter and keeps height maps as
 * snapshots: setType never refreshes them, so after a change a stored map can disagree with the
 * blocks until it is computed again.
 */
public class ProtoChunk implements IChunkAccess {
    private static final IBlockData AIR = Block.getByName("air").getBlockData();
    private final ChunkCoordIntPair pos;
    private final IBlockData[] blocks = new IBlockData[16 * 256 * 16];
    private BiomeBase[] biomes;
    private ChunkStatus status = ChunkStatus.EMPTY;
    private final Map<HeightMap.Type, int[]> heightMaps = new EnumMap<>(HeightMap.Type.class);
    private final Map<WorldGenStage.Features, BitSet> carvingMasks = new EnumMap<>(WorldGenStage.Features.class);
    private final List<NBTTagCompound> entities = new ArrayList<>();

    public ProtoChunk(ChunkCoordIntPair pos, ChunkConverter converter) {
        this.pos = pos;
    }

    public ProtoChunk(int x, int z, ChunkConverter converter) {
        this(new ChunkCoordIntPair(x, z), converter);
    }

    @Override
    public ChunkCoordIntPair getPos() {
        return pos;
    }

    private static int index(BlockPosition position) {
        return (position.getX() & 15) << 12 | (position.getZ() & 15) << 8 | position.getY();
    }

    @Override
    public IBlockData getType(BlockPosition position) {
        if (position.getY() < 0 || position.getY() > 255) {
            return AIR;
        }
        IBlockData state = blocks[index(position)];
        return state == null ? AIR : state;
    }

    @Override
    public IBlockData setType(BlockPosition position, IBlockData state, boolean applyPhysics) {
        if (position.getY() < 0 || position.getY() > 255) {
            return null;
        }
        IBlockData old = getType(position);
        blocks[index(position)] = state;
        return old;
    }

    @Override
    public void a(HeightMap.Type... types) {
        for (HeightMap.Type type : types) {
            int[] heights = new int[256];
            for (int i = 0; i < 256; i++) {
                heights[i] = HeightMap.height(this, type, i & 15, i >> 4);
            }
            heightMaps.put(type, heights);
        }
    }

    // The height from the computed height map of this kind; a kind not computed yet is computed on the spot.
    @Override
    public int a(HeightMap.Type type, int x, int z) {
        int[] heights = heightMaps.get(type);
        return heights != null ? heights[(x & 15) | (z & 15) << 4] : HeightMap.height(this, type, x & 15, z & 15);
    }

    @Override
    public void a(ChunkStatus status) {
        this.status = status;
    }

    public ChunkStatus i() {
        return status;
    }

    @Override
    public void a(BiomeBase[] biomes) {
        this.biomes = biomes;
    }

    @Override
    public BiomeBase[] getBiomeIndex() {
        return biomes;
    }

    @Override
    public BitSet a(WorldGenStage.Features step) {
        return carvingMasks.computeIfAbsent(step, key -> new BitSet(65536));
    }

    // Adds an entity (its saved data) to the chunk.
    public void a(NBTTagCompound entity) {
        entities.add(entity);
    }

    public List<NBTTagCompound> getEntities() {
        return entities;
    }
}
