/*
 * A serializable rectangle of chunk coordinates, inclusive on all four sides. The bounds default
 * to 0, so a fresh instance covers only chunk (0, 0).
 */
package bravimex;

import java.io.Serializable;

public class RegionGuard implements Serializable {
    private int minChunkX;
    private int minChunkZ;
    private int maxChunkX;
    private int maxChunkZ;

    public boolean covers(int chunkX, int chunkZ) {
        return chunkX >= this.minChunkX && chunkX <= this.maxChunkX && chunkZ >= this.minChunkZ && chunkZ <= this.maxChunkZ;
    }
}
