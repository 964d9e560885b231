/*
 * Entries live in an ordered list of layers, each entry carrying a weight and a group number. add
 * and addAll build the layers, and pick and pickByGroup both delegate to one private pick that
 * walks the layers in insertion order. clear empties the layers but leaves the stored collection.
 */
package bravimex;

import com.bravimex.epicworldgenerator.nativeAPI.BlockCollection;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

// Block entries in priority layers. The first layer with an entry that passes is used: the weights of its passing
// entries are the chances of placing each (when they add up to more than 1 they share the choice by weight).
public class WeightedBlockList implements Serializable {
    private final List<List<WeightedEntry>> layers = new ArrayList<List<WeightedEntry>>();
    private BlockCollection collection;

    // Adds to the last layer
    public void add(BlockEntry entry, double weight) {
        // Group 0 is the group that pickByGroup(..., 0) selects.
        this.add(entry, weight, 0);
    }

    public void add(BlockEntry entry, double weight, int group) {
        // The first layer is created on demand, so adding to an empty list works. Later entries go
        // to whichever layer addAll created last.
        if (this.layers.isEmpty()) {
            this.layers.add(new ArrayList<WeightedEntry>());
        }
        this.layers.get(this.layers.size() - 1).add(new WeightedEntry(entry, weight, group));
    }

    // Adds the entries as a new layer, below the ones before
    public void addAll(Map<BlockEntry, Double> entries) {
        // Entry order follows the map's iteration order, and that order decides which entry a roll
        // lands on. An empty map still adds an empty layer, which pick skips.
        List<WeightedEntry> layer = new ArrayList<WeightedEntry>();
        for (Map.Entry<BlockEntry, Double> entry : entries.entrySet()) {
            layer.add(new WeightedEntry(entry.getKey(), entry.getValue(), 0));
        }
        this.layers.add(layer);
    }

    public void addCollection(BlockCollection collection) {
        this.collection = collection;
    }

    public void clear() {
        this.layers.clear();
    }

    /**
     * Counts entries across all layers, not the number of layers.
     */
    public int size() {
        int size = 0;
        for (List<WeightedEntry> layer : this.layers) {
            size += layer.size();
        }
        return size;
    }

    public BlockEntry pick(int y, double noise, int depth, double chance, Random random) {
        return this.pick(y, noise, depth, chance, random, false, 0);
    }

    public BlockEntry pickByGroup(int y, double noise, int depth, double chance, Random random, int group) {
        return this.pick(y, noise, depth, chance, random, true, group);
    }

    private BlockEntry pick(int y, double noise, int depth, double chance, Random random, boolean byGroup, int group) {
        for (List<WeightedEntry> layer : this.layers) {
            List<WeightedEntry> passing = new ArrayList<WeightedEntry>();
            double total = 0.0D;
            for (WeightedEntry entry : layer) {
                // With byGroup false the group is ignored. Only entries whose block passes the
                // position test count toward the total.
                if ((!byGroup || entry.group == group) && entry.block.passes(y, noise, depth, chance)) {
                    passing.add(entry);
                    total += entry.weight;
                }
            }
            // A layer with no passing entry falls through to the next layer.
            if (passing.isEmpty()) {
                continue;
            }
            // A passing layer whose total weight does not exceed chance ends the search with null,
            // and later layers are not tried. For example, weights 0.3 and 0.2 give a total of
            // 0.5, so chance 0.5 returns null and chance 0.4 rolls.
            if (chance >= total) {
                return null;
            }
            // With weights 0.3 and 0.2 and nextDouble 0.7, roll is 0.35. Subtracting 0.3 leaves
            // 0.05, then subtracting 0.2 leaves -0.15, so the second entry is returned.
            double roll = random.nextDouble() * total;
            for (WeightedEntry entry : passing) {
                roll -= entry.weight;
                if (roll < 0.0D) {
                    return entry.block;
                }
            }
            // Reached only if rounding keeps roll from dropping below zero; the last passing entry
            // is used.
            return passing.get(passing.size() - 1).block;
        }
        return null;
    }

    private static final class WeightedEntry implements Serializable {
        private final BlockEntry block;
        private final double weight;
        private final int group;

        private WeightedEntry(BlockEntry block, double weight, int group) {
            this.block = block;
            this.weight = weight;
            this.group = group;
        }
    }
}
