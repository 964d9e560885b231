/*
 * Serializable per-world settings: sea level (default 62), tree chance (default 1.0), region
 * guards that exclude chunks, and sapling-to-tree-name overrides. The environment is transient, so
 * after Java deserialization it is null rather than NORMAL until setEnvironment runs.
 */
package bravimex;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.TreeType;
import org.bukkit.World;

public class WorldSettings implements Serializable {
    private int seaLevel = 62;
    private double treeChance = 1.0D;
    private List<RegionGuard> regions = new ArrayList<>();
    public boolean overrideSaplings;
    public Map<TreeType, List<String>> saplingTreeMap = new HashMap<>();
    private transient World.Environment environment = World.Environment.NORMAL;

    public int getSeaLevel() {
        return this.seaLevel;
    }

    public double getTreeChance() {
        return this.treeChance;
    }

    public List<RegionGuard> getRegions() {
        return this.regions;
    }

    /**
     * Returns true as soon as any guard covers the chunk. With no regions, no chunk is skipped.
     */
    public boolean isChunkSkipped(int chunkX, int chunkZ) {
        for (RegionGuard region : this.regions) {
            if (region.covers(chunkX, chunkZ)) {
                return true;
            }
        }
        return false;
    }

    public World.Environment getEnvironment() {
        return this.environment;
    }

    public void setEnvironment(World.Environment environment) {
        this.environment = environment;
    }
}
