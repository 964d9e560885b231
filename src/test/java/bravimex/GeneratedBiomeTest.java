/*
 * Exercises the biome layer against a host world kept in a temporary folder. Each test builds an
 * EwgChunkGenerator and prepares it so its four built-in biomes exist with settings, then reads
 * those settings, paints two columns, or looks up a tree structure. The static plug-in instance is
 * set before and cleared after every test, so biome construction can consult it and nothing
 * carries over to the next test. A column is always built by the biome's generateColumn before its
 * overlay paints it.
 */
package bravimex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bravimex.epicworldgenerator.EpicWorldGenerator;
import com.bravimex.epicworldgenerator.nativeAPI.ChunkData;
import com.bravimex.epicworldgenerator.structures.StructureObject;
import com.bravimex.epicworldgenerator.structures.StructureSettings;
import com.bravimex.epicworldgenerator.structures.StructureType;
import com.google.gson.Gson;

import java.io.File;
import java.util.Arrays;
import java.util.Random;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.WorldType;
import org.bukkit.block.Biome;
import org.bukkit.host.HostWorld;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GeneratedBiomeTest {

    /**
     * JUnit gives each test a fresh directory; it serves as the host world's folder, so whatever
     * prepare() saves lands there and is removed afterwards.
     */
    @TempDir
    File folder;

    // The plug-in as loaded: onLoad throws at its hidden Sentry address, so its next step, instance = this, is
    // taken from behind it (the biomes ask the instance whether settings are loaded from disk)
    @BeforeEach
    void pluginLoaded() throws Exception {
        Reflection.of(null, EpicWorldGenerator.class).set("instance", new EpicWorldGenerator());
    }

    @AfterEach
    void pluginGone() throws Exception {
        Reflection.of(null, EpicWorldGenerator.class).set("instance", null);
    }

    /**
     * Seed 11 keeps the world, its biome settings and its noise the same on every run; getBiomes()
     * is only filled once prepare() has run.
     */
    private GeneratorWorld preparedWorld() {
        GeneratorWorld world = new EwgChunkGenerator(new HostWorld("biomes", 11L, World.Environment.NORMAL, WorldType.NORMAL, this.folder));
        world.prepare();
        return world;
    }

    /**
     * Asks the list for its block at height 90 with noise, condition and slope all zero, using a
     * fixed-seed Random so the pick repeats on every run; the assertions treat the result as the
     * list's top block.
     */
    private static Material top(WeightedBlockList list) {
        return list.pick(90, 0.0, 0, 0.0, new Random(6)).type;
    }

    // World init behind the world-type check: each built-in biome comes out of prepare() with finished settings, and
    // saving them (to where the hidden path parts send it: the world folder itself) does not stop the biome being built
    @Test
    void worldInitFinishesEachBuiltInBiomesSettings() {
        GeneratorWorld world = preparedWorld();
        GeneratedBiome[] biomes = world.getBiomes();

        GeneratorSettings forest = biomes[0].getBiomeSettings();
        assertEquals(BiomeCategory.FOREST, biomes[0].getType());
        assertEquals(BiomeType.FOREST, forest.getBiomeType());
        assertEquals(3, forest.getNativeBiomes().size());
        assertEquals(Material.GRASS_BLOCK, top(forest.getOverlaySettings().getSurfaceBlocks()));
        assertFalse(forest.isUseRivers());

        GeneratorSettings ocean = biomes[1].getBiomeSettings();
        assertTrue(biomes[1].isAquatic() && biomes[1].isWaterBiome());
        assertEquals(Biome.DEEP_OCEAN, ocean.getNativeBiomes().get(0).getBiome());
        assertTrue(ocean.getOverlaySettings().isSpawnIceOnWater());
        assertEquals(Material.DIRT, top(ocean.getOverlaySettings().getGroundBlocks()));

        GeneratorSettings custom = biomes[2].getBiomeSettings();
        assertEquals(BiomeCategory.GRASSLAND, biomes[2].getType());
        assertTrue(custom.isUseNativePainting() && custom.isUseNativeStructure());
        assertEquals(Biome.GIANT_SPRUCE_TAIGA, custom.getNativeBiome());

        GeneratorSettings desert = biomes[3].getBiomeSettings();
        assertEquals(BiomeCategory.DESERT, biomes[3].getType());
        assertEquals(Material.SAND, top(desert.getOverlaySettings().getSurfaceBlocks()));
        assertNull(desert.getOverlaySettings().getLeavesBlock());

        for (int id = 0; id < 4; id++) {
            GeneratorSettings settings = biomes[id].getBiomeSettings();
            assertEquals(1, settings.getTerrainSettings().getEntries().size());
            assertFalse(settings.getOres().isEmpty());
            assertTrue(biomes[id].getOverlay() == settings.getOverlaySettings());
            assertTrue(biomes[id].getEwgObjects() != null);
        }
        assertTrue(this.folder.isDirectory());
    }

    // The biome side of the terrain: GeneratedBiome.generateColumn builds ground to the column's height and water to sea
    // level, then the overlay paints it: sand over sandstone in the desert, grass over the ground layers in the forest
    // biomes, and the beach blocks on the floor under water
    @Test
    void columnsArePaintedByTheirBiome() {
        GeneratorWorld world = preparedWorld();
        // The generator is built here only so paint() can hand its noise fields to the overlay;
        // each test chooses the biome itself rather than the chunk manager.
        TerrainGenerator generator = new TerrainGenerator(world, world.getBukkitWorld(), 11L, new OverworldChunkManager(world));
        int sea = world.getSettings().getSeaLevel();
        float[] heights = new float[256];
        // Every column stands 8 above sea level except index (8 << 4) + 8 = 136, the column at x
        // 8, z 8, which drops to 22 below sea level to make a water column.
        Arrays.fill(heights, sea + 8);
        heights[(8 << 4) + 8] = sea - 22;

        GeneratedBiome desert = world.getBiomes()[3];
        ChunkData data = paint(desert, generator, heights);
        int land = sea + 8;
        // From the land top at sea + 8 down to sea + 5 comes sand, then sandstone at sea + 4 to
        // sea + 2, and stone at sea + 1 (land - 7).
        for (int y = land; y > land - 4; y--) {
            assertEquals(Material.SAND, data.getMaterial(3, y, 3), "y " + y);
        }
        for (int y = land - 4; y > land - 7; y--) {
            assertEquals(Material.SANDSTONE, data.getMaterial(3, y, 3), "y " + y);
        }
        assertEquals(Material.STONE, data.getMaterial(3, land - 7, 3));
        assertEquals(Material.AIR, data.getMaterial(3, land + 1, 3));
        int floor = sea - 22;
        // With the floor at sea - 22 there are 22 blocks of water from sea level down to floor +
        // 1; the floor itself is beach dirt, with sandstone four below it.
        for (int y = sea; y > floor; y--) {
            assertEquals(Material.WATER, data.getMaterial(8, y, 8), "y " + y);
        }
        assertEquals(Material.DIRT, data.getMaterial(8, floor, 8));
        assertEquals(Material.SANDSTONE, data.getMaterial(8, floor - 4, 8));

        ChunkData ocean = paint(world.getBiomes()[1], generator, heights);
        assertEquals(Material.GRASS_BLOCK, ocean.getMaterial(3, land, 3));
        assertEquals(Material.DIRT, ocean.getMaterial(3, land - 1, 3));
        assertEquals(Material.DIRT, ocean.getMaterial(8, floor, 8));

        ChunkData forest = paint(world.getBiomes()[0], generator, heights);
        assertEquals(Material.GRASS_BLOCK, forest.getMaterial(3, land, 3));
        Material ground = forest.getMaterial(3, land - 2, 3);
        assertTrue(ground == Material.STONE || ground == Material.COBBLESTONE, String.valueOf(ground));
    }

    /**
     * Paints columns 3 and 8, each number serving as both x and z (3 means x 3, z 3) for the four
     * position arguments. A single Random with seed 7 is shared, so column 8's draws depend on
     * column 3 having been painted first.
     */
    private static ChunkData paint(GeneratedBiome biome, TerrainGenerator generator, float[] heights) {
        ChunkData data = new ChunkData() {
        };
        Random random = new Random(7);
        for (int column : new int[] {3, 8}) {
            biome.generateColumn(generator, data, 0, heights, column, column, column, column);
            biome.getOverlay().generateColumn(data, column, column, column, column, biome.getWorld().getBukkitWorld(), random, generator.noise, generator.terrainNoise, heights, 1.0F);
        }
        return data;
    }

    // findTreeStructure(blockX, blockZ, y, ...): a tree of the object library is found for a chunk when y is inside its
    // heights, and none in a guarded region (the chunk at block z 16)
    @Test
    void aLibraryTreeIsFoundInsideItsHeightsAndOutsideGuardedRegions() {
        // A one-element array lets the overriding method below return a generator that is assigned
        // only after prepare() has run; the slot is read each time the method is called.
        TerrainGenerator[] generator = new TerrainGenerator[1];
        GeneratorWorld world = new EwgChunkGenerator(new HostWorld("trees", 11L, World.Environment.NORMAL, WorldType.NORMAL, this.folder)) {
            @Override
            public TerrainGenerator getTerrainGenerator() {
                return generator[0];
            }
        };
        world.prepare();
        generator[0] = new TerrainGenerator(world, world.getBukkitWorld(), 11L, new OverworldChunkManager(world));
        StructureSettings tree = new StructureSettings();
        tree.setName("tree");
        tree.setType(StructureType.TREES);
        tree.setDensity(1.0);
        tree.setMinY(60);
        tree.setMaxY(100);
        tree.setMaxSlope(100.0);
        GeneratedBiome forest = world.getBiomes()[0];
        // Emptying the forest's object list first leaves this tree as the only candidate, the
        // object assertSame expects back.
        forest.getEwgObjects().clear();
        forest.getEwgObjects().add(tree);
        // The tree's name is registered in TreePlacer's static map for the lookup, then removed at
        // the end so later tests do not see it.
        TreePlacer.structuresByName.put("tree", new StructureObject());
        assertSame(tree, forest.findTreeStructure(0, 0, 70, new Random(2), Material.GRASS_BLOCK));
        assertNull(forest.findTreeStructure(0, 64, 120, new Random(2), Material.GRASS_BLOCK));
        // The region covers chunk z 1 only; block z 16 is chunk 16 >> 4 = 1, so the call that
        // found a tree at z 0, y 70 now finds none.
        world.getSettings().getRegions().add(new Gson().fromJson("{minChunkZ:1,maxChunkZ:1}", RegionGuard.class));
        assertNull(forest.findTreeStructure(0, 16, 70, new Random(2), Material.GRASS_BLOCK));
        TreePlacer.structuresByName.remove("tree");
    }
}
