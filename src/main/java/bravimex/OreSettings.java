/*
 * A serializable ore entry: a material, a size, a count and a minY..maxY range, all fixed at
 * construction. The class declares no accessors.
 */
package bravimex;

import java.io.Serializable;

import org.bukkit.Material;

public class OreSettings implements Serializable {
    private final Material material;
    private final int size;
    private final int count;
    private final int minY;
    private final int maxY;

    public OreSettings(Material material, int size, int count, int minY, int maxY) {
        this.material = material;
        this.size = size;
        this.count = count;
        this.minY = minY;
        this.maxY = maxY;
    }
}
