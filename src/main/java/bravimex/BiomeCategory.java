/*
 * The five broad groups a biome's settings can place it in.
 */
package bravimex;

public enum BiomeCategory {
    AQUATIC,
    ISLANDS,
    FOREST,
    GRASSLAND,
    DESERT
}
