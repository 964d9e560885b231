// Stand-in for the 1.14 server's chunk statuses, in the order the server runs them.
package net.minecraft.server.v1_14_R1;

public enum ChunkStatus {
    EMPTY, STRUCTURE_STARTS, STRUCTURE_REFERENCES, BIOMES, NOISE, SURFACE, CARVERS, LIQUID_CARVERS, FEATURES, LIGHT,
    SPAWN, HEIGHTMAPS, FULL
}
