// Stand-in for the 1.15 server's chunk while it is generated: block sections, height maps, biomes, structure starts and
// references, carving masks and the stage it has reached.
package net.minecraft.server.v1_15_R1;

import java.util.BitSet;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.craftbukkit.libs.it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import org.bukkit.craftbukkit.libs.it.unimi.dsi.fastutil.longs.LongSet;

public class ProtoChunk implements IChunkAccess {
    private final ChunkCoordIntPair pos;
    private final ChunkSection[] sections = new ChunkSection[16];
    private final Map<HeightMap.Type, HeightMap> heightMaps = new EnumMap<>(HeightMap.Type.class);
    private final Map<String, StructureStart> structureStarts = new HashMap<>();
    private final Map<String, LongSet> structureReferences = new HashMap<>();
    private final Map<WorldGenStage.Features, BitSet> carvingMasks = new EnumMap<>(WorldGenStage.Features.class);
    private BiomeStorage biomes;
    private ChunkStatus status = ChunkStatus.EMPTY;

    /**
     * The converter is ignored here; the server keeps it as the chunk's upgrade data.
     */
    public ProtoChunk(ChunkCoordIntPair pos, ChunkConverter converter) {
        this.pos = pos;
    }

    @Override
    public ChunkCoordIntPair getPos() {
        return pos;
    }

    // The section at that index (0-15), made empty the first time.
    public ChunkSection a(int index) {
        if (sections[index] == null) {
            sections[index] = new ChunkSection(index << 4);
        }
        return sections[index];
    }

    @Override
    public IBlockData getType(BlockPosition position) {
        int y = position.getY();
        // Out-of-range y gives plain air here, where the server gives void air.
        if (y < 0 || y > 255 || sections[y >> 4] == null) {
            return Blocks.AIR.getBlockData();
        }
        return sections[y >> 4].getType(position.getX(), y, position.getZ());
    }

    // Sets a block (x and z within the chunk, taken modulo 16) and raises the height maps it counts for.
    @Override
    public IBlockData setType(BlockPosition position, IBlockData state, boolean moved) {
        int y = position.getY();
        // As in getType, y outside 0-255 gives air here but void air in the server.
        if (y < 0 || y > 255) {
            return Blocks.AIR.getBlockData();
        }
        IBlockData old = a(y >> 4).setType(position.getX(), y, position.getZ(), state, false);
        // Every height map type is raised here; the server updates only those its current status
        // asks for.
        for (HeightMap.Type type : HeightMap.Type.values()) {
            a(type).a(position.getX() & 15, y, position.getZ() & 15, state);
        }
        return old;
    }

    @Override
    public HeightMap a(HeightMap.Type type) {
        return heightMaps.computeIfAbsent(type, key -> new HeightMap(this, key));
    }

    // Notes a block that gives off light (the stand-in server keeps no light).
    public void j(BlockPosition position) {
    }

    @Override
    public BitSet a(WorldGenStage.Features step) {
        return carvingMasks.computeIfAbsent(step, key -> new BitSet(65536));
    }

    @Override
    public StructureStart a(String structure) {
        return structureStarts.get(structure);
    }

    @Override
    public void a(String structure, StructureStart start) {
        structureStarts.put(structure, start);
    }

    @Override
    public Map<String, StructureStart> h() {
        return structureStarts;
    }

    @Override
    public LongSet b(String structure) {
        return structureReferences.computeIfAbsent(structure, key -> new LongOpenHashSet());
    }

    @Override
    public void a(String structure, long reference) {
        b(structure).add(reference);
    }

    @Override
    public BiomeStorage getBiomeIndex() {
        return biomes;
    }

    public void a(BiomeStorage biomes) {
        this.biomes = biomes;
    }

    public ChunkStatus getChunkStatus() {
        return status;
    }

    public void a(ChunkStatus status) {
        this.status = status;
    }
}
