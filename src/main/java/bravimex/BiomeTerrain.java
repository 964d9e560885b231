/*
 * Serializable terrain holder created for a generated biome; it has no fields.
 */
package bravimex;

import java.io.Serializable;

public class BiomeTerrain implements Serializable {

    public BiomeTerrain(GeneratedBiome biome) {
    }
}
