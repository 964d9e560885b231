/*
 * A block plus the rules for where it may go: an inclusive Y band (0 to 255 unless set), an
 * inclusive noise band (unbounded unless set) and optional height conditions, all checked by
 * passes. Entries sort by material with null first, then by data, noise bounds and Y bounds.
 */
package bravimex;

import java.io.Serializable;
import java.util.Comparator;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.block.data.BlockData;

// A block with the conditions under which it may be placed: a height band and a slope (noise) band
public class BlockEntry implements Serializable, Comparable<BlockEntry> {
    /**
     * Neither heightConditions nor blockData takes part in this order, so entries that differ only
     * there compare as equal.
     */
    private static final Comparator<BlockEntry> ORDER = Comparator
            .comparing((BlockEntry entry) -> entry.type, Comparator.nullsFirst(Comparator.<Material>naturalOrder()))
            .thenComparingInt(entry -> entry.data)
            .thenComparingDouble(entry -> entry.minNoise)
            .thenComparingDouble(entry -> entry.maxNoise)
            .thenComparingInt(entry -> entry.minY)
            .thenComparingInt(entry -> entry.maxY);

    public Material type;
    public int data;
    /**
     * The double extremes leave the noise band open until a constructor narrows it.
     */
    public double minNoise = -Double.MAX_VALUE;
    public double maxNoise = Double.MAX_VALUE;
    public int minY = 0;
    public int maxY = 255;
    public List<HeightCondition> heightConditions;
    /**
     * Transient, so it is not serialized and comes back null after Java deserialization until it
     * is set again.
     */
    public transient BlockData blockData;

    public BlockEntry(Material type) {
        this.type = type;
    }

    public BlockEntry(Material type, int data) {
        this.type = type;
        this.data = data;
    }

    public BlockEntry(Material type, double minNoise, double maxNoise) {
        this(type, 0, minNoise, maxNoise);
    }

    public BlockEntry(Material type, int data, double minNoise, double maxNoise) {
        this(type, data);
        this.minNoise = minNoise;
        this.maxNoise = maxNoise;
    }

    public BlockEntry(Material type, int data, int minY, int maxY) {
        this(type, data);
        this.minY = minY;
        this.maxY = maxY;
    }

    /**
     * Both bounds are inclusive. For example, with minY 10 and maxY 20, y=20 passes and y=21
     * fails, and a noise exactly equal to maxNoise also passes.
     */
    public boolean passes(int y, double noise, int depth, double chance) {
        if (y < this.minY || y > this.maxY || noise < this.minNoise || noise > this.maxNoise) {
            return false;
        }
        // A null list adds no rule, and an empty list passes. Otherwise every condition must cover
        // y.
        if (this.heightConditions != null) {
            for (HeightCondition condition : this.heightConditions) {
                if (!condition.covers(y)) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public int compareTo(BlockEntry other) {
        return ORDER.compare(this, other);
    }
}
