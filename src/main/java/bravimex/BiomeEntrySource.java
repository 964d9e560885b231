/*
 * Where a biome entry's terrain comes from: the generator's own or vanilla.
 */
package bravimex;

public enum BiomeEntrySource {
    EWG,
    MINECRAFT
}
