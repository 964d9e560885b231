/*
 * Serializable holder of a mutable list of biome entries; getEntries returns the stored list
 * itself.
 */
package bravimex;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TerrainSettings implements Serializable {
    private List<BiomeEntry> entries = new ArrayList<BiomeEntry>();

    public List<BiomeEntry> getEntries() {
        return this.entries;
    }

    public void setEntries(List<BiomeEntry> entries) {
        this.entries = entries;
    }
}
