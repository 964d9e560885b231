// Stand-in for the 1.15 server's generation stages, in the order the server runs them on a chunk.
package net.minecraft.server.v1_15_R1;

public enum ChunkStatus {
    EMPTY, STRUCTURE_STARTS, STRUCTURE_REFERENCES, BIOMES, NOISE, SURFACE, CARVERS, LIQUID_CARVERS, FEATURES, LIGHT, SPAWN,
    HEIGHTMAPS, FULL
}
