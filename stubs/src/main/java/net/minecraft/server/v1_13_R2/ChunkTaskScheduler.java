// Stand-in for the 1.13 server's chunk generation pipeline: it brings a chunk through the stages in the server's order
// (BASE, CARVED, LIQUID_CARVED, DECORATED, LIGHTED, MOBS_SPAWNED, FINALIZED), each stage on a region of the chunks around
// it that the stage needs, and stores the finished chunk (blocks, biomes) in the world. A stage that throws stops it.
package net.minecraft.server.v1_13_R2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.craftbukkit.v1_13_R2.block.CraftBlock;

public class ChunkTaskScheduler {
    private final WorldServer world;
    // The generator the stages run; the project looks this field up by a name it hides.
    private ChunkGenerator<?> generator;
    private final Map<Long, ProtoChunk> chunks = new HashMap<>();

    public ChunkTaskScheduler(WorldServer world, ChunkGenerator<?> generator) {
        this.world = world;
        this.generator = generator;
    }

    // The chunk at (x, z) brought to at least this status.
    public synchronized ProtoChunk a(int chunkX, int chunkZ, ChunkStatus status) {
        ProtoChunk chunk = chunks.computeIfAbsent(ChunkCoordIntPair.a(chunkX, chunkZ), key -> new ProtoChunk(chunkX, chunkZ, null));
        while (chunk.i().ordinal() < status.ordinal()) {
            ChunkStatus next = ChunkStatus.values()[chunk.i().ordinal() + 1];
            runStage(chunk, next);
            chunk.a(next);
        }
        return chunk;
    }

    private void runStage(ProtoChunk chunk, ChunkStatus stage) {
        int x = chunk.getPos().x;
        int z = chunk.getPos().z;
        switch (stage) {
            case BASE:
                generator.createChunk(chunk);
                break;
            case CARVED:
                generator.addFeatures(region(x, z, 0), WorldGenStage.Features.AIR);
                break;
            case LIQUID_CARVED:
                generator.addFeatures(region(x, z, 0), WorldGenStage.Features.LIQUID);
                break;
            case DECORATED:
                neighbours(x, z, ChunkStatus.LIQUID_CARVED);
                generator.addDecorations(region(x, z, 1));
                break;
            case LIGHTED:
                // no generator call; a chunk is lit once no neighbour will be decorated any more
                neighbours(x, z, ChunkStatus.DECORATED);
                break;
            case MOBS_SPAWNED:
                generator.addMobs(region(x, z, 0));
                break;
            case FINALIZED:
                chunk.a(HeightMap.Type.values());
                break;
            default:
                break;
        }
    }

    private void neighbours(int chunkX, int chunkZ, ChunkStatus status) {
        for (int x = chunkX - 1; x <= chunkX + 1; x++) {
            for (int z = chunkZ - 1; z <= chunkZ + 1; z++) {
                a(x, z, status);
            }
        }
    }

    private RegionLimitedWorldAccess region(int chunkX, int chunkZ, int radius) {
        List<ProtoChunk> region = new ArrayList<>();
        for (int x = chunkX - radius; x <= chunkX + radius; x++) {
            for (int z = chunkZ - radius; z <= chunkZ + radius; z++) {
                region.add(chunks.get(ChunkCoordIntPair.a(x, z)));
            }
        }
        return new RegionLimitedWorldAccess(world, region);
    }

    // Runs the stages up to FINALIZED and stores the chunk's blocks and biomes in the world.
    public synchronized ProtoChunk generate(int chunkX, int chunkZ) {
        ProtoChunk chunk = a(chunkX, chunkZ, ChunkStatus.FINALIZED);
        for (int x = 0; x < 16; x++) {
            for (int z = 0; z < 16; z++) {
                for (int y = 0; y < 256; y++) {
                    IBlockData state = chunk.getType(new BlockPosition(x, y, z));
                    if (!state.getBlock().isAir()) {
                        world.setType(new BlockPosition(chunkX << 4 | x, y, chunkZ << 4 | z), state);
                    }
                }
                BiomeBase[] biomes = chunk.getBiomeIndex();
                if (biomes != null && biomes[z << 4 | x] != null) {
                    world.getWorld().setBiome(chunkX << 4 | x, chunkZ << 4 | z, CraftBlock.biomeBaseToBiome(biomes[z << 4 | x]));
                }
            }
        }
        chunk.a(ChunkStatus.FULL);
        return chunk;
    }
}
