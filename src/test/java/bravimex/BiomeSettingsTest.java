/*
 * Checks the biome overlay settings and the generator defaults. It covers the blocks each biome
 * type's overlay picks for a given height, slope and depth, and that configure applies only once.
 * It also checks how finalizeSettings stores biome data and lays biome defaults over the overlay,
 * how columns are painted for paths and stairs, and that nullified settings refill from the
 * defaults. Picks use a fixed-seed random so weighted choices repeat on every run. The column
 * tests work on a bare anonymous chunk data, with a world generator built on a temporary folder.
 */
package bravimex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bravimex.epicworldgenerator.EpicWorldGenerator;
import com.bravimex.epicworldgenerator.nativeAPI.BlockCollection;
import com.bravimex.epicworldgenerator.nativeAPI.ChunkData;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.Arrays;
import java.util.Random;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.WorldType;
import org.bukkit.host.HostWorld;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BiomeSettingsTest {

    /**
     * Seeds the random with 4 on every call, so a weighted list gives the same entry each time. A
     * null entry comes back as null.
     */
    private static Material pick(WeightedBlockList list, int y, double slope, int depth) {
        BlockEntry entry = list.pick(y, slope, depth, 0.0, new Random(4));
        return entry == null ? null : entry.type;
    }

    /**
     * Returns a fresh overlay with one biome type's defaults applied.
     */
    private static BiomeSettings configured(BiomeType type) {
        BiomeSettings overlay = new BiomeSettings();
        overlay.configure(type);
        return overlay;
    }

    // The overlay defaults of each biome type: which blocks the surface, ground, beach, ocean and river get
    @Test
    void configureSetsTheOverlayOfEachBiomeType() {
        BiomeSettings desert = configured(BiomeType.DESERT);
        assertEquals(Material.SAND, pick(desert.getSurfaceBlocks(), 90, 0.0, 0));
        assertEquals(Material.SANDSTONE, pick(desert.getGroundBlocks(), 90, 0.0, 5));
        assertEquals(Material.DIRT, pick(desert.getBeachBlocks(), 40, 0.0, 0));
        assertEquals(4, desert.getSurfaceDepth());
        assertEquals(3, desert.getGroundDepth());
        assertTrue(desert.isSpawnCactus());
        assertEquals(Material.SANDSTONE_STAIRS, pick(desert.getStairBlocks(), 90, 2.0, 0));

        BiomeSettings forest = configured(BiomeType.FOREST);
        assertEquals(Material.GRASS_BLOCK, pick(forest.getSurfaceBlocks(), 90, 0.2, 0));
        // At slope 1.5 the test accepts either stone or cobblestone.
        Material steep = pick(forest.getSurfaceBlocks(), 90, 1.5, 0);
        assertTrue(steep == Material.STONE || steep == Material.COBBLESTONE, String.valueOf(steep));
        assertEquals(Material.CYAN_TERRACOTTA, pick(forest.getSurfaceBlocks(), 90, 3.0, 0));
        assertEquals(Material.DIRT, pick(forest.getGroundBlocks(), 90, 0.2, 2));
        assertEquals(Material.DIRT, pick(forest.getBeachBlocks(), 50, 0.0, 0));
        // The forest beach list yields nothing at y 71, while y 50 gives dirt.
        assertNull(pick(forest.getBeachBlocks(), 71, 0.0, 0));
        assertEquals(Material.SAND, pick(forest.getRiverBlocks(), 50, 0.0, 0));
        assertEquals(Material.OAK_LEAVES, forest.getLeavesBlock().type);
        assertTrue(forest.getPlantBlocks().size() > 10);

        BiomeSettings snow = configured(BiomeType.SNOW);
        assertTrue(snow.isSpawnSnowLayers());
        assertEquals(Material.SNOW_BLOCK, pick(snow.getSurfaceBlocks(), 90, 0.0, 0));
        Material snowGround = pick(snow.getGroundBlocks(), 90, 0.0, 4);
        assertTrue(snowGround == Material.DIRT || snowGround == Material.COBBLESTONE, String.valueOf(snowGround));

        BiomeSettings nether = configured(BiomeType.NETHER);
        assertNull(nether.getLeavesBlock());
        assertEquals(Material.SOUL_SAND, pick(nether.getSurfaceBlocks(), 40, 0.0, 0));
        Material netherTop = pick(nether.getSurfaceBlocks(), 90, 0.0, 0);
        assertTrue(netherTop == Material.NETHERRACK || netherTop == Material.BROWN_TERRACOTTA, String.valueOf(netherTop));
        // The nether ocean list yields obsidian at y 62 and nothing at y 61.
        assertEquals(Material.OBSIDIAN, pick(nether.getOceanBlocks(), 62, 0.0, 0));
        assertNull(pick(nether.getOceanBlocks(), 61, 0.0, 0));
        assertEquals(Material.SOUL_SAND, pick(nether.getBeachBlocks(), 90, 0.0, 0));

        BiomeSettings humid = configured(BiomeType.HUMID);
        assertEquals(Material.GRASS_BLOCK, pick(humid.getSurfaceBlocks(), 90, 0.2, 0));
        assertEquals(Material.DIRT, pick(humid.getBeachBlocks(), 120, 0.0, 0));
        Material riverAbove = pick(humid.getRiverBlocks(), 90, 0.0, 0);
        assertTrue(riverAbove == Material.DIRT || riverAbove == Material.GRASS_BLOCK, String.valueOf(riverAbove));
    }

    // The defaults are applied once: a second configure leaves the overlay as the first made it
    @Test
    void configureAppliesOnlyOnce() {
        BiomeSettings overlay = configured(BiomeType.DESERT);
        // The second configure, for another type, must change nothing: the overlay keeps one
        // surface entry and no leaves, as the desert left it.
        overlay.configure(BiomeType.FOREST);
        assertEquals(Material.SAND, pick(overlay.getSurfaceBlocks(), 90, 0.0, 0));
        assertEquals(1, overlay.getSurfaceBlocks().size());
        assertNull(overlay.getLeavesBlock());
    }

    // finalizeSettings stores what the biome names in the fields a settings file keeps, sets up the overlay for the
    // biome type, then lets the biome's own defaults change it (the forest clears the type's layers and sets its own)
    @Test
    void finalizeSettingsStoresTheBiomeAndAppliesDefaultsAfterTheOverlay() {
        BiomeSettingsBase desert = (BiomeSettingsBase) new DesertWorldPreset(null).createSettings();
        desert.finalizeSettings();
        // Serialising through the GeneratorSettings type shows the fields a settings file keeps.
        // biomeColors must hold 4 entries.
        JsonObject saved = new Gson().toJsonTree(desert, GeneratorSettings.class).getAsJsonObject();
        assertEquals("DESERT", saved.get("category").getAsString());
        assertEquals("DESERT", saved.get("biomeType").getAsString());
        assertEquals("DESERT", saved.getAsJsonArray("nativeBiomes").get(0).getAsJsonObject().get("biome").getAsString());
        assertEquals(4, saved.getAsJsonArray("biomeColors").size());
        assertEquals(Material.SAND, pick(desert.getOverlaySettings().getSurfaceBlocks(), 90, 0.0, 0));
        assertFalse(desert.isUseWaterLakes());
        assertTrue(desert.getDecorationStages().contains(DecorationStage.VEGETAL_DECORATION));
        // With 0.001 as the fourth argument and seed 5, the desert plant list must yield a dead
        // bush.
        assertEquals(Material.DEAD_BUSH, desert.getOverlaySettings().getPlantBlocks().pick(70, 0.0, 0, 0.001, new Random(5)).type);

        BiomeSettingsBase forest = (BiomeSettingsBase) new ForestWorldType(null).createSettings();
        forest.finalizeSettings();
        BiomeSettings overlay = forest.getOverlaySettings();
        // The forest's defaults replace the type's layers: 2 surface entries, 3 ground entries, no
        // plants and ground depth 4.
        assertEquals(2, overlay.getSurfaceBlocks().size());
        assertEquals(3, overlay.getGroundBlocks().size());
        assertEquals(0, overlay.getPlantBlocks().size());
        assertEquals(Material.GRASS_BLOCK, pick(overlay.getSurfaceBlocks(), 90, 0.0, 0));
        assertEquals(4, overlay.getGroundDepth());
        assertFalse(forest.isUseRivers());
    }

    // A column tagged as path is painted with the path blocks, and only that column: (1, 11) is not (11, 1)
    @Test
    void onlyTheColumnTaggedAsPathGetsThePathBlocks(@TempDir File folder) {
        BiomeSettings overlay = configured(BiomeType.FOREST);
        // The overlay gets a world generator built on a host world in the temporary folder.
        overlay.setEwgWorld(new EwgChunkGenerator(new HostWorld("path", 1L, World.Environment.NORMAL, WorldType.NORMAL, folder)));
        overlay.getPathBlocks().add(new BlockEntry(Material.GRAVEL), 1.0);
        ChunkData data = new ChunkData() {
        };
        float[] heights = new float[256];
        Arrays.fill(heights, 80.0F);
        // Only (1, 11) is tagged. (11, 1) swaps the coordinates, so a tag read the wrong way round
        // would fail the test.
        data.putBlockCollectionType(1, 11, BlockCollection.PATH);
        Random random = new Random(8);
        for (int[] column : new int[][] {{1, 11}, {11, 1}}) {
            // Both columns are stone up to y 80, matching the height of 80 given for every column.
            for (int y = 0; y <= 80; y++) {
                data.setBlockMaterial(column[0], y, column[1], Material.STONE);
            }
            overlay.generateColumn(data, column[0], column[1], column[0], column[1], null, random, null, null, heights, 1.0F);
        }
        assertEquals(Material.GRAVEL, data.getMaterial(1, 80, 11));
        assertEquals(Material.GRASS_BLOCK, data.getMaterial(11, 80, 1));
        // The untagged column gets the forest's normal grass top over dirt.
        assertEquals(Material.DIRT, data.getMaterial(11, 79, 1));
    }

    // A slope goes on a column below a higher stone neighbour on any side, here the positive z side
    @Test
    void aStairIsPlacedBelowAHigherNeighbourToTheSouth(@TempDir File folder) {
        BiomeSettings overlay = new BiomeSettings();
        overlay.setEwgWorld(new EwgChunkGenerator(new HostWorld("slope", 1L, World.Environment.NORMAL, WorldType.NORMAL, folder)));
        overlay.getStairBlocks().add(new BlockEntry(Material.SANDSTONE_STAIRS), 1.0);
        ChunkData data = new ChunkData() {
        };
        float[] heights = new float[256];
        Arrays.fill(heights, 80.0F);
        // Index (z << 4) + x, here (6 << 4) + 5 = 101, raises the column at x 5, z 6 to height 90.
        heights[(6 << 4) + 5] = 90.0F;
        for (int y = 0; y <= 81; y++) {
            data.setBlockMaterial(5, y, 6, Material.STONE);
            // The neighbour at z 6 is stone through y 81, and the column itself only through y 80,
            // so the column's top sits one block below its neighbour.
            data.setBlockMaterial(5, Math.min(y, 80), 5, Material.STONE);
        }
        // The plugin's static instance is set only around the call and reset to null afterwards,
        // so no other test sees it.
        Reflection.of(null, EpicWorldGenerator.class).set("instance", new EpicWorldGenerator());
        overlay.generateColumn(data, 5, 5, 5, 5, null, new Random(3), null, null, heights, 1.0F);
        Reflection.of(null, EpicWorldGenerator.class).set("instance", null);
        // The stair lands at y 81, on top of the column's highest stone block.
        assertEquals(Material.SANDSTONE_STAIRS, data.getMaterial(5, 81, 5));
    }

    // nullifyFields empties the fields that can be empty (flags and numbers stay), initFields fills them from the defaults
    @Test
    void nullifiedSettingsAreFilledAgainFromTheDefaults() {
        GeneratorSettings settings = new GeneratorSettings();
        // After nullifying, the terrain settings are null, but the enabled flag still reads true.
        settings.nullifyFields();
        assertNull(settings.getTerrainSettings());
        assertTrue(settings.isEnabled());
        settings.initFields();
        assertNotNull(settings.getTerrainSettings());
        // The defaults bring back 12 ore entries.
        assertEquals(12, settings.getOres().size());
    }
}
