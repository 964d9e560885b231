/*
 * Climate type a biome names; finalizeSettings configures the overlay from it.
 */
package bravimex;

public enum BiomeType {
    DESERT,
    FOREST,
    SNOW,
    NETHER,
    HUMID
}
