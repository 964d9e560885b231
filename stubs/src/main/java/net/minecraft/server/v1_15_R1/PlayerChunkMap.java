// Stand-in for the 1.15 server's chunk map: keeps the chunks and runs the generator's stages on a chunk in the
// server's order (EMPTY .. FULL). A stage that needs neighbours first brings them to the stage it needs:
// STRUCTURE_REFERENCES and NOISE see the 17x17 chunks around at STRUCTURE_STARTS, FEATURES the 3x3 chunks around
// at LIQUID_CARVERS, LIGHT the 3x3 chunks around at FEATURES (no chunk is finished while a neighbour may still
// decorate into it). At FULL the blocks and biomes go into the world.
package net.minecraft.server.v1_15_R1;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PlayerChunkMap {
    private final WorldServer world;
    // The generator the stages run on (final in the server); the project looks this field up by a name it hides.
    public ChunkGenerator<?> chunkGenerator;
    private final DefinedStructureManager structureManager = new DefinedStructureManager();
    private final Map<Long, ProtoChunk> protoChunks = new ConcurrentHashMap<>();
    private final Map<Long, Chunk> chunks = new ConcurrentHashMap<>();

    PlayerChunkMap(WorldServer world) {
        this.world = world;
    }

    public boolean isGenerated(int chunkX, int chunkZ) {
        return chunks.containsKey(ChunkCoordIntPair.pair(chunkX, chunkZ));
    }

    public Chunk getChunk(int chunkX, int chunkZ) {
        Chunk chunk = chunks.get(ChunkCoordIntPair.pair(chunkX, chunkZ));
        if (chunk == null) {
            // The Bukkit world loads it: that runs the stages (CraftWorld.generateChunk).
            world.getWorld().loadChunk(chunkX, chunkZ, true);
            chunk = chunks.get(ChunkCoordIntPair.pair(chunkX, chunkZ));
        }
        return chunk;
    }

    // Runs the stages the chunk has not had yet, up to the target status, and returns it.
    public synchronized ProtoChunk bringTo(int chunkX, int chunkZ, ChunkStatus target) {
        // Runs on the calling thread and re-enters itself for neighbours, where the server
        // schedules stages on worker threads.
        ProtoChunk proto = protoChunks.computeIfAbsent(ChunkCoordIntPair.pair(chunkX, chunkZ), key -> new ProtoChunk(new ChunkCoordIntPair(chunkX, chunkZ), null));
        while (proto.getChunkStatus().ordinal() < target.ordinal()) {
            ChunkStatus next = ChunkStatus.values()[proto.getChunkStatus().ordinal() + 1];
            if (next == ChunkStatus.STRUCTURE_REFERENCES || next == ChunkStatus.NOISE) {
                around(chunkX, chunkZ, 8, ChunkStatus.STRUCTURE_STARTS);
            } else if (next == ChunkStatus.FEATURES) {
                around(chunkX, chunkZ, 1, ChunkStatus.LIQUID_CARVERS);
            } else if (next == ChunkStatus.LIGHT) {
                around(chunkX, chunkZ, 1, ChunkStatus.FEATURES);
            }
            runStage(next, proto);
            proto.a(next);
        }
        return proto;
    }

    private void around(int chunkX, int chunkZ, int radius, ChunkStatus status) {
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                if (dx != 0 || dz != 0) {
                    bringTo(chunkX + dx, chunkZ + dz, status);
                }
            }
        }
    }

    private void runStage(ChunkStatus status, ProtoChunk proto) {
        ChunkGenerator<?> generator = chunkGenerator;
        if (status == ChunkStatus.FULL) {
            Chunk chunk = new Chunk(world, proto);
            world.getWorld().store(proto);
            chunks.put(proto.getPos().pair(), chunk);
            return;
        }
        // A stage run with no generator set still counts as done, so the chunk stays empty even
        // after one is set.
        if (generator == null) {
            return;
        }
        BiomeManager biomeManager = new BiomeManager(generator.getWorldChunkManager());
        switch (status) {
            case STRUCTURE_STARTS:
                generator.createStructures(biomeManager, proto, generator, structureManager);
                break;
            case STRUCTURE_REFERENCES:
                generator.storeStructures(region(proto, 8), proto);
                break;
            case BIOMES:
                generator.createBiomes(proto);
                break;
            case NOISE:
                generator.buildNoise(region(proto, 8), proto);
                break;
            case SURFACE:
                generator.buildBase(region(proto, 0), proto);
                break;
            case CARVERS:
                generator.doCarving(biomeManager, proto, WorldGenStage.Features.AIR);
                break;
            case LIQUID_CARVERS:
                generator.doCarving(biomeManager, proto, WorldGenStage.Features.LIQUID);
                break;
            case FEATURES:
                HeightMap.a(proto, EnumSet.of(HeightMap.Type.MOTION_BLOCKING, HeightMap.Type.MOTION_BLOCKING_NO_LEAVES, HeightMap.Type.OCEAN_FLOOR, HeightMap.Type.WORLD_SURFACE));
                generator.addDecorations(region(proto, 1));
                break;
            case SPAWN:
                generator.addMobs(region(proto, 0));
                break;
            default:
                // LIGHT and HEIGHTMAPS: the stand-in keeps no light, and the height maps are kept as blocks are set.
                break;
        }
    }

    private RegionLimitedWorldAccess region(ProtoChunk centre, int radius) {
        List<IChunkAccess> list = new ArrayList<>();
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                list.add(protoChunks.get(ChunkCoordIntPair.pair(centre.getPos().x + dx, centre.getPos().z + dz)));
            }
        }
        return new RegionLimitedWorldAccess(world, list);
    }
}
