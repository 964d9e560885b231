// Stand-in for the 1.13 server's chunk generation stages, in the order the server runs them.
package net.minecraft.server.v1_13_R2;

public enum ChunkStatus {
    EMPTY, BASE, CARVED, LIQUID_CARVED, DECORATED, LIGHTED, MOBS_SPAWNED, FINALIZED, FULL
}
