// Stand-in for the 1.14 server's chunk map: keeps the chunks and runs the generator's stages on a chunk in the
// server's order. A chunk's decoration (FEATURES) waits until its eight neighbours have been carved, and writes
// through a region of those nine chunks; noise and mob spawning see the chunk alone.
package net.minecraft.server.v1_14_R1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlayerChunkMap {
    private final WorldServer world;
    // The generator the stages run on; the project looks this field up by a name it hides.
    public ChunkGenerator<?> chunkGenerator;
    private final DefinedStructureManager structureManager = new DefinedStructureManager();
    private final Map<Long, ProtoChunk> protoChunks = new HashMap<>();
    private final Map<Long, Chunk> chunks = new HashMap<>();

    PlayerChunkMap(WorldServer world) {
        this.world = world;
    }

    public boolean isGenerated(int chunkX, int chunkZ) {
        return chunks.containsKey(ChunkCoordIntPair.pair(chunkX, chunkZ));
    }

    public Chunk getChunk(int chunkX, int chunkZ) {
        Chunk chunk = chunks.get(ChunkCoordIntPair.pair(chunkX, chunkZ));
        if (chunk == null) {
            // The Bukkit world loads it: that runs the stages (CraftWorld.generateChunk) and copies the blocks in.
            world.getWorld().loadChunk(chunkX, chunkZ, true);
            chunk = chunks.get(ChunkCoordIntPair.pair(chunkX, chunkZ));
        }
        return chunk;
    }

    // Runs the stages the chunk has not had yet, up to the target status.
    public ProtoChunk bringTo(int chunkX, int chunkZ, ChunkStatus target) {
        long key = ChunkCoordIntPair.pair(chunkX, chunkZ);
        ProtoChunk proto = protoChunks.computeIfAbsent(key, k -> new ProtoChunk(new ChunkCoordIntPair(chunkX, chunkZ), null));
        while (proto.getChunkStatus().ordinal() < target.ordinal()) {
            ChunkStatus next = ChunkStatus.values()[proto.getChunkStatus().ordinal() + 1];
            if (next == ChunkStatus.FEATURES) {
                for (int dx = -1; dx <= 1; dx++) {
                    for (int dz = -1; dz <= 1; dz++) {
                        if (dx != 0 || dz != 0) {
                            bringTo(chunkX + dx, chunkZ + dz, ChunkStatus.LIQUID_CARVERS);
                        }
                    }
                }
            }
            runStage(next, proto);
            proto.setStatus(next);
        }
        return proto;
    }

    private void runStage(ChunkStatus status, ProtoChunk proto) {
        ChunkGenerator<?> generator = chunkGenerator;
        if (status == ChunkStatus.FULL) {
            chunks.put(ChunkCoordIntPair.pair(proto.getPos().x, proto.getPos().z), new Chunk(world, proto));
            return;
        }
        if (generator == null) {
            return;
        }
        switch (status) {
            case STRUCTURE_STARTS:
                generator.createStructures(proto, generator, structureManager);
                break;
            case BIOMES:
                generator.createBiomes(proto);
                break;
            case NOISE:
                generator.buildNoise(region(proto, 0), proto);
                break;
            case SURFACE:
                generator.buildBase(proto);
                break;
            case CARVERS:
                generator.doCarving(proto, WorldGenStage.Features.AIR);
                break;
            case LIQUID_CARVERS:
                generator.doCarving(proto, WorldGenStage.Features.LIQUID);
                break;
            case FEATURES:
                generator.addDecorations(region(proto, 1));
                break;
            case SPAWN:
                generator.addMobs(region(proto, 0));
                break;
            // STRUCTURE_REFERENCES, LIGHT and HEIGHTMAPS do nothing here; in the server they
            // record structure references, light the chunk and build heightmaps.
            default:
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
