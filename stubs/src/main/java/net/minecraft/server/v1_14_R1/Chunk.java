// Stand-in for the 1.14 server's finished chunk: a view over the Bukkit world's blocks. The states its generation
// left are kept while the Bukkit world still holds a block of that kind there; a block set through Bukkit reads
// as that block's default state.
package net.minecraft.server.v1_14_R1;

import java.util.BitSet;

import org.bukkit.craftbukkit.v1_14_R1.util.CraftMagicNumbers;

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

    @Override
    public IBlockData getType(BlockPosition position) {
        IBlockData state = proto.getType(position);
        Block block = CraftMagicNumbers.getBlock(world.getWorld().getBlockData(blockX(position), position.getY(), blockZ(position)).getMaterial());
        return block == null || state.getBlock() == block ? state : block.getBlockData();
    }

    private int blockX(BlockPosition position) {
        return getPos().d() | position.getX() & 15;
    }

    private int blockZ(BlockPosition position) {
        return getPos().e() | position.getZ() & 15;
    }

    @Override
    public IBlockData setType(BlockPosition position, IBlockData state, boolean applyPhysics) {
        IBlockData old = getType(position);
        proto.setType(position, state, applyPhysics);
        world.getWorld().store(blockX(position), position.getY(), blockZ(position), state);
        return old;
    }

    @Override
    public BitSet a(WorldGenStage.Features step) {
        return proto.a(step);
    }

    @Override
    public void a(BiomeBase[] biomes) {
        proto.a(biomes);
    }

    @Override
    public BiomeBase[] getBiomeIndex() {
        return proto.getBiomeIndex();
    }

    @Override
    public void a(String name, StructureStart start) {
        proto.a(name, start);
    }

    @Override
    public StructureStart a(String name) {
        return proto.a(name);
    }

    @Override
    public int a(HeightMap.Type type, int x, int z) {
        return proto.a(type, x, z);
    }
}
