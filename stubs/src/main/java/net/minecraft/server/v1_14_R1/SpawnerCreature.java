// Stand-in for the 1.14 server's initial creature spawning of a new chunk (the host's own content, none here).
package net.minecraft.server.v1_14_R1;

import java.util.Random;

public final class SpawnerCreature {
    private SpawnerCreature() {
    }

    public static void a(GeneratorAccess access, BiomeBase biome, int chunkX, int chunkZ, Random random) {
    }
}
