// Stand-in for the 1.13 server's mob spawner: the animals a new chunk starts with (groups of the biome's creatures on
// the surface, while a random number stays below the biome's spawn chance).
package net.minecraft.server.v1_13_R2;

import java.util.List;
import java.util.Random;

/**
 * Unlike the server, which creates real mobs at a chance set per biome, this stub uses one fixed
 * chance and only appends id-and-position compounds to the proto chunk.
 */
public final class SpawnerCreature {
    private static final float SPAWN_CHANCE = 0.1F;

    private SpawnerCreature() {
    }

    public static void a(GeneratorAccess access, BiomeBase biome, int chunkX, int chunkZ, Random random) {
        if (!(access instanceof RegionLimitedWorldAccess)) {
            return;
        }
        IChunkAccess chunk = ((RegionLimitedWorldAccess) access).getChunkAt(chunkX, chunkZ);
        List<BiomeBase.BiomeMeta> creatures = biome.getMobs(EnumCreatureType.CREATURE);
        int total = 0;
        for (BiomeBase.BiomeMeta meta : creatures) {
            total += meta.weight;
        }
        while (total > 0 && random.nextFloat() < SPAWN_CHANCE) {
            int pick = random.nextInt(total);
            BiomeBase.BiomeMeta chosen = creatures.get(0);
            for (BiomeBase.BiomeMeta meta : creatures) {
                if ((pick -= meta.weight) < 0) {
                    chosen = meta;
                    break;
                }
            }
            int count = 1 + random.nextInt(4);
            for (int i = 0; i < count; i++) {
                int x = random.nextInt(16);
                int z = random.nextInt(16);
                NBTTagCompound entity = new NBTTagCompound();
                entity.setString("id", "minecraft:" + chosen.entityType);
                entity.setInt("x", chunkX << 4 | x);
                entity.setInt("y", chunk.a(HeightMap.Type.MOTION_BLOCKING, x, z));
                entity.setInt("z", chunkZ << 4 | z);
                ((ProtoChunk) chunk).a(entity);
            }
        }
    }
}
