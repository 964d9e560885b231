// Stand-in for the 1.15 server's finished chunk: a view over the world's blocks, with what generation left (biomes,
// structure starts and references, carving masks).
package net.minecraft.server.v1_15_R1;

import java.util.BitSet;
import java.util.EnumSet;
import java.util.Map;

import org.bukkit.craftbukkit.libs.it.unimi.dsi.fastutil.longs.LongSet;

public class Chunk implements IChunkAccess {
    private final World world;
    private final ProtoChunk proto;

    Chunk(World world, ProtoChunk proto) {
        this.world = world;
        this.proto = proto;
    }

    @Override
    public ChunkCoordIntPair getPos() {
        return proto.getPos();
    }

    private BlockPosition inWorld(BlockPosition position) {
        return new BlockPosition(getPos().d() + (position.getX() & 15), position.getY(), getPos().e() + (position.getZ() & 15));
    }

    @Override
    public IBlockData getType(BlockPosition position) {
        BlockPosition at = inWorld(position);
        return world.getWorld().getState(at.getX(), at.getY(), at.getZ());
    }

    /**
     * Always returns the old state, even when unchanged; the server's chunk returns null then and
     * also handles tile entities.
     */
    @Override
    public IBlockData setType(BlockPosition position, IBlockData state, boolean moved) {
        BlockPosition at = inWorld(position);
        IBlockData old = getType(at);
        world.getWorld().setState(at.getX(), at.getY(), at.getZ(), state);
        return old;
    }

    // The height map worked out from the world's blocks.
    @Override
    public HeightMap a(HeightMap.Type type) {
        // Recomputed on every call; the server's chunk keeps its height maps and updates them as
        // blocks are set.
        HeightMap.a(this, EnumSet.of(type));
        return proto.a(type);
    }

    @Override
    public BitSet a(WorldGenStage.Features step) {
        return proto.a(step);
    }

    @Override
    public StructureStart a(String structure) {
        return proto.a(structure);
    }

    @Override
    public void a(String structure, StructureStart start) {
        proto.a(structure, start);
    }

    @Override
    public Map<String, StructureStart> h() {
        return proto.h();
    }

    @Override
    public LongSet b(String structure) {
        return proto.b(structure);
    }

    @Override
    public void a(String structure, long reference) {
        proto.a(structure, reference);
    }

    @Override
    public BiomeStorage getBiomeIndex() {
        return proto.getBiomeIndex();
    }
}
