package bravimex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;
import java.util.TreeMap;

import org.bukkit.Material;
import org.junit.jupiter.api.Test;

class WeightedBlockListTest {

    // An entry passes only inside its height band, its noise (slope) band and every height condition;
    // entries that differ in data or bands stay apart as map keys
    @Test
    void blockEntryPassesOnlyInsideItsConditions() {
        BlockEntry sand = new BlockEntry(Material.SAND, 0, 0, 70);
        // Height 70 passes, sitting on the bound, even with slope 5.
        assertTrue(sand.passes(70, 5.0, 3, 0.9));
        // One block higher, 71, fails even with slope 0.
        assertFalse(sand.passes(71, 0.0, 0, 0.0));

        BlockEntry stone = new BlockEntry(Material.STONE, 0, 1.3, 1.7);
        // A slope of 1.5 is inside the band 1.3 to 1.7, so it passes even at height 200.
        assertTrue(stone.passes(200, 1.5, 0, 0.0));
        assertFalse(stone.passes(100, 1.2, 0, 0.0));
        assertFalse(stone.passes(100, 1.8, 0, 0.0));

        BlockEntry dirt = new BlockEntry(Material.DIRT);
        // Every height condition must hold; 60 to 255 and 0 to 80 together leave 60 to 80.
        dirt.heightConditions = new ArrayList<>(Arrays.asList(new HeightCondition(60, 255), new HeightCondition(0, 80)));
        assertTrue(dirt.passes(70, 0.0, 0, 0.0));
        assertFalse(dirt.passes(59, 0.0, 0, 0.0));
        assertFalse(dirt.passes(81, 0.0, 0, 0.0));

        // TreeMap keys compare by type, data and bands. The repeated entry replaces 0.4 with 0.5,
        // which leaves 3 keys.
        TreeMap<BlockEntry, Double> keys = new TreeMap<>();
        keys.put(new BlockEntry(Material.STONE, 0, 1.3, 1.7), 0.4);
        keys.put(new BlockEntry(Material.STONE, 5, 1.3, 1.7), 0.3);
        keys.put(new BlockEntry(Material.STONE, 0, 2.3, 99.0), 0.3);
        keys.put(new BlockEntry(Material.STONE, 0, 1.3, 1.7), 0.5);
        assertEquals(3, keys.size());
    }

    // The first layer with a passing entry is used (later layers only when none passes); add() joins the last layer
    @Test
    void pickUsesTheFirstLayerWithAPassingEntry() {
        // With two numbers the entry gets a slope band of 2.3 to 99.
        BlockEntry cliff = new BlockEntry(Material.CYAN_TERRACOTTA, 2.3, 99.0);
        BlockEntry grass = new BlockEntry(Material.GRASS_BLOCK);
        WeightedBlockList list = new WeightedBlockList();
        // Each addAll opens a new layer, so the cliff layer comes first.
        list.addAll(new TreeMap<BlockEntry, Double>() {{
            put(cliff, 1.0);
        }});
        list.addAll(new TreeMap<BlockEntry, Double>() {{
            put(grass, 1.0);
        }});
        Random random = new Random(1);
        assertSame(cliff, list.pick(70, 3.0, 0, 0.5, random));
        // Slope 0.5 fails the cliff band, so the pick falls to the grass layer.
        assertSame(grass, list.pick(70, 0.5, 0, 0.5, random));

        BlockEntry dirt = new BlockEntry(Material.DIRT);
        // add joins the last layer, the grass one. Weights 1 and 3 give dirt 3 / 4 of 4000, about
        // 3000 picks, hence the band 2800 to 3200.
        list.add(dirt, 3.0);
        assertEquals(3, list.size());
        int dirtPicks = 0;
        for (int i = 0; i < 4000; i++) {
            BlockEntry pick = list.pick(70, 0.5, 0, 0.5, random);
            assertTrue(pick == grass || pick == dirt);
            dirtPicks += pick == dirt ? 1 : 0;
        }
        assertTrue(dirtPicks > 2800 && dirtPicks < 3200, "dirt " + dirtPicks + " of 4000");
        assertSame(cliff, list.pick(70, 3.0, 0, 0.5, random));

        list.clear();
        assertEquals(0, list.size());
        // An emptied list picks null.
        assertNull(list.pick(70, 0.5, 0, 0.0, random));
    }

    // Weights below 1 are chances: past their sum nothing is placed, and a matched layer does not fall through
    @Test
    void weightsBelowOneAreChancesOfPlacingAnything() {
        BlockEntry bush = new BlockEntry(Material.DEAD_BUSH, 0, 0.0, 1.7);
        WeightedBlockList plants = new WeightedBlockList();
        // The bush is alone in its layer with weight 0.25, so only a chance value below 0.25
        // places it.
        plants.add(bush, 0.25);
        plants.addAll(new TreeMap<BlockEntry, Double>() {{
            put(new BlockEntry(Material.GRASS), 1.0);
        }});
        Random random = new Random(2);
        assertSame(bush, plants.pick(64, 0.0, 0, 0.2, random));
        // At 0.3 nothing is placed. The bush's layer matched the slope, so grass is not tried.
        assertNull(plants.pick(64, 0.0, 0, 0.3, random));
        // Slope 2.0 is outside the bush band of 0 to 1.7, so the grass layer is used.
        assertEquals(Material.GRASS, plants.pick(64, 2.0, 0, 0.3, random).type);
    }

    // pickByGroup chooses among the entries of one group only
    @Test
    void pickByGroupKeepsToTheGroup() {
        BlockEntry dirt = new BlockEntry(Material.DIRT);
        BlockEntry grass = new BlockEntry(Material.GRASS_BLOCK);
        WeightedBlockList list = new WeightedBlockList();
        // The third argument is the group the entry belongs to.
        list.add(dirt, 1.0, 1);
        list.add(grass, 1.0, 5);
        Random random = new Random(3);
        for (int i = 0; i < 50; i++) {
            assertSame(grass, list.pickByGroup(70, 0.0, 0, 0.5, random, 5));
            assertSame(dirt, list.pickByGroup(70, 0.0, 0, 0.5, random, 1));
        }
        // A group with no entries gives null.
        assertNull(list.pickByGroup(70, 0.0, 0, 0.5, random, 2));
    }

    // The slope of a column, not its height: flat ground is 0 at any height, a one-block ramp is 1 inside and at the edges
    @Test
    void noiseHelperGivesTheSlopeOfAColumn() {
        float[] flat = new float[256];
        float[] ramp = new float[256];
        float[] raisedRamp = new float[256];
        for (int i = 0; i < 256; i++) {
            flat[i] = 120.0F;
            // i & 15 is the x of the index, so the ramp rises one block per step along x.
            ramp[i] = i & 15;
            raisedRamp[i] = 80 + (i & 15);
        }
        assertEquals(0.0F, NoiseHelper.getSlopeAt(7, 7, flat), 1e-6);
        assertEquals(1.0F, NoiseHelper.getSlopeAt(7, 7, ramp), 1e-6);
        // The edge column at x 0, z 15 still measures 1.
        assertEquals(1.0F, NoiseHelper.getSlopeAt(0, 15, ramp), 1e-6);
        // Raising the whole ramp by 80 leaves the slope unchanged.
        assertEquals(NoiseHelper.getSlopeAt(4, 9, ramp), NoiseHelper.getSlopeAt(4, 9, raisedRamp), 1e-6);
    }
}
