// Stand-in for the 1.15 server's mob spawner. The stand-in server keeps no entities, so the initial mobs of a chunk
// are not stood in for.
package net.minecraft.server.v1_15_R1;

import java.util.Random;

public class SpawnerCreature {
    public static void a(GeneratorAccess access, BiomeBase biome, int chunkX, int chunkZ, Random random) {
    }
}
