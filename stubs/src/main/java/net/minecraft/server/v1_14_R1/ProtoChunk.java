// Stand-in for the 1.14 server's chunk while it is generated: block states, biomes, structure starts, carving masks.
package net.minecraft.server.v1_14_R1;

import java.util.BitSet;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

public class ProtoChunk implements IChunkAccess {
    private final ChunkCoordIntPair pos;
    private final IBlockData[] blocks = new IBlockData[16 * 256 * 16];
    private BiomeBase[] biomes;
    private final Map<String, StructureStart> structureStarts = new HashMap<>();
    private final Map<WorldGenStage.Features, BitSet> carvingMasks = new EnumMap<>(WorldGenStage.Features.class);
    private ChunkStatus status = ChunkStatus.EMPTY;

    public ProtoChunk(ChunkCoordIntPair pos, ChunkConverter converter) {
        this.pos = pos;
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
            // Outside 0 to 255 this gives air; the server gives void air.
            return Blocks.AIR.getBlockData();
        }
        IBlockData state = blocks[index(position)];
        return state == null ? Blocks.AIR.getBlockData() : state;
    }

    @Override
    public IBlockData setType(BlockPosition position, IBlockData state, boolean applyPhysics) {
        if (position.getY() < 0 || position.getY() > 255) {
            // Gives null out of range, where the server gives void air.
            return null;
        }
        IBlockData old = getType(position);
        blocks[index(position)] = state;
        return old;
    }

    @Override
    public BitSet a(WorldGenStage.Features step) {
        return carvingMasks.computeIfAbsent(step, key -> new BitSet(65536));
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
    public void a(String name, StructureStart start) {
        structureStarts.put(name, start);
    }

    @Override
    public StructureStart a(String name) {
        return structureStarts.get(name);
    }

    @Override
    public int a(HeightMap.Type type, int x, int z) {
        // Scans the column on each call; the server reads a height map it keeps.
        return HeightMap.height(this, type, x & 15, z & 15);
    }

    public ChunkStatus getChunkStatus() {
        return status;
    }

    void setStatus(ChunkStatus status) {
        this.status = status;
    }
}
