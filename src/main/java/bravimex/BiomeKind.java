/*
 * The two kinds a built-in biome's settings can name: custom or flat.
 */
package bravimex;

public enum BiomeKind {
    CUSTOM,
    FLAT
}
