/*
 * Empty marker interface; implementing it adds no members or behaviour.
 */
package bravimex;

public interface WaterBiome {
}
