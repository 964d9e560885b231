/*
 * Generates real chunks with TerrainGenerator over a prepared world and checks them column by
 * column: solid ground below the noise height, water up to sea level, biome data that matches the
 * chunk manager, and height maps that match the topmost block. Further tests check that chunks
 * repeat for one seed and change with another, that loadChunkData hands back a cached chunk only
 * when asked, and that the biome map follows rarity and the enabled flag. Every world has biome 2
 * disabled before use, and the static plug-in instance is set and cleared around each test.
 */
package bravimex;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bravimex.epicworldgenerator.EpicWorldGenerator;
import com.bravimex.epicworldgenerator.nativeAPI.ChunkData;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.WorldType;
import org.bukkit.host.HostWorld;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TerrainGeneratorTest {

    @TempDir
    File folder;

    // The plug-in as the host loads it (onLoad stops at its hidden Sentry address before instance = this): the biomes ask
    // the instance whether their settings come from disk
    @BeforeEach
    void pluginLoaded() throws Exception {
        Reflection.of(null, EpicWorldGenerator.class).set("instance", new EpicWorldGenerator());
    }

    @AfterEach
    void pluginGone() throws Exception {
        Reflection.of(null, EpicWorldGenerator.class).set("instance", null);
    }

    private GeneratorWorld world(long seed) {
        // The name carries the seed, so worlds of different seeds get different names.
        GeneratorWorld world = new EwgChunkGenerator(new HostWorld("terrain" + seed, seed, World.Environment.NORMAL, WorldType.NORMAL, this.folder));
        world.prepare();
        // the custom biome paints natively, through a server version's bridge, which these tests do not load
        world.getBiomes()[2].getBiomeSettings().setEnabled(false);
        return world;
    }

    private static TerrainGenerator generator(GeneratorWorld world) {
        // The generator takes the host world's own seed, so a world built with seed 99 always
        // generates with seed 99.
        return new TerrainGenerator(world, world.getBukkitWorld(), world.getBukkitWorld().getSeed(), new OverworldChunkManager(world));
    }

    private static ChunkData chunk(TerrainGenerator generator, int chunkX, int chunkZ) {
        return generator.generateChunk(new ChunkData() {
        }, chunkX, chunkZ);
    }

    // Terrain: solid ground up to the noise height, water up to sea level where it is lower, each column painted by
    // its biome's overlay, a filled biome array and height maps
    @Test
    void generatesGroundWaterBiomesAndHeightMaps() {
        GeneratorWorld world = world(1234L);
        TerrainGenerator generator = generator(world);
        int seaLevel = world.getSettings().getSeaLevel();
        int lowest = 255, highest = 0, waterColumns = 0, landColumns = 0, paintedTops = 0;
        // Samples chunks -6, -3, 0, 3 and 6 on each axis, 25 chunks over 208 blocks, where the
        // test expects both land and sea columns.
        for (int chunkX = -6; chunkX <= 6; chunkX += 3) {
            for (int chunkZ = -6; chunkZ <= 6; chunkZ += 3) {
                ChunkData data = chunk(generator, chunkX, chunkZ);
                float[] heights = generator.heightCache.get(chunkX, chunkZ);
                for (int x = 0; x < 16; x++) {
                    for (int z = 0; z < 16; z++) {
                        // Columns index as (z << 4) + x, so x 3, z 2 is 35; heights and both
                        // height maps use the same layout.
                        int column = (z << 4) + x;
                        GeneratedBiome biome = data.getBiomeData()[column];
                        // Block coordinates are chunk << 4 plus the local offset: chunk -3 with x
                        // 5 gives -48 + 5 = -43.
                        assertSame(generator.getBiomeProvider().getBiomeAt((chunkX << 4) + x, (chunkZ << 4) + z), biome);
                        int height = (int) heights[column];
                        lowest = Math.min(lowest, height);
                        highest = Math.max(highest, height);
                        for (int y = 1; y < height - 10; y++) {
                            assertTrue(data.getMaterial(x, y, z).isSolid(), "ground at " + y);
                        }
                        // Scans down from y 255 to the first non-air block; that y must equal
                        // heightMap, and heightMapOcean must lie between 1 and it.
                        int top = 255;
                        while (top > 0 && data.getMaterial(x, top, z) == Material.AIR) {
                            top--;
                        }
                        assertEquals(top, data.heightMap[column]);
                        assertTrue(data.heightMapOcean[column] > 0 && data.heightMapOcean[column] <= top);
                        if (height < seaLevel) {
                            waterColumns++;
                            assertTrue(top >= seaLevel);
                            for (int y = height + 1; y <= seaLevel; y++) {
                                assertNotEquals(Material.AIR, data.getMaterial(x, y, z));
                            }
                        } else {
                            landColumns++;
                            assertTrue(top >= height && top < height + 10);
                            // A top that is not plain stone counts as painted; with 200 land
                            // columns, more than 200 * 9 / 10 = 180 must be painted, so 181
                            // passes.
                            if (data.getMaterial(x, height, z) != Material.STONE) {
                                paintedTops++;
                            }
                        }
                    }
                }
            }
        }
        assertTrue(highest - lowest > 20, lowest + ".." + highest);
        assertTrue(waterColumns > 0 && landColumns > 0);
        assertTrue(paintedTops > landColumns * 9 / 10, paintedTops + " of " + landColumns);
    }

    // The same seed gives the same chunk, another seed another
    @Test
    void chunksFollowTheSeed() {
        // Two worlds built separately with seed 99 must agree on blocks, height maps and biome ids
        // for chunk 3, -2, while seed 100 must change at least one block.
        ChunkData first = chunk(generator(world(99L)), 3, -2);
        ChunkData again = chunk(generator(world(99L)), 3, -2);
        ChunkData other = chunk(generator(world(100L)), 3, -2);
        assertArrayEquals(first.getMaterials(), again.getMaterials());
        assertArrayEquals(first.heightMap, again.heightMap);
        for (int i = 0; i < 256; i++) {
            assertEquals(first.getBiomeData()[i].getId(), again.getBiomeData()[i].getId());
        }
        assertFalse(java.util.Arrays.equals(first.getMaterials(), other.getMaterials()));
    }

    // The cache path the servers' height queries take: a stored chunk is handed back, an unstored one is generated afresh
    @Test
    void loadChunkDataUsesTheCacheOnlyWhenStored() {
        TerrainGenerator generator = generator(world(5L));
        // The first call has both flags true; the second, with the first flag false and the second
        // true, must return that same object rather than the empty one passed in.
        ChunkData stored = generator.loadChunkData(new ChunkData() {
        }, 1, 1, true, true);
        assertSame(stored, generator.loadChunkData(new ChunkData() {
        }, 1, 1, false, true));
        ChunkData fresh = new ChunkData() {
        };
        // With both flags false, the object passed in is filled and returned, and its blocks must
        // equal the stored chunk's.
        assertSame(fresh, generator.loadChunkData(fresh, 1, 1, false, false));
        assertArrayEquals(stored.getMaterials(), fresh.getMaterials());
        assertNotNull(fresh.getBiomeData());
    }

    // The biome map picks among the enabled biomes by their rarity
    @Test
    void biomeMapHonoursRarityAndEnabled() {
        GeneratorWorld world = world(77L);
        // Rarities 3, 0 and 1 for biomes 0, 1 and 3, with biome 2 disabled, leave only forest and
        // desert; forest at weight 3 of 4 is expected near 75%, so 70% to 80% passes.
        world.getBiomes()[0].getBiomeSettings().setRarity(3.0D);
        world.getBiomes()[1].getBiomeSettings().setRarity(0.0D);
        world.getBiomes()[3].getBiomeSettings().setRarity(1.0D);
        ChunkManager chunkManager = new OverworldChunkManager(world);
        Map<Integer, Integer> counts = new HashMap<>();
        int samples = 0;
        for (int x = 0; x < 120; x++) {
            for (int z = 0; z < 120; z++) {
                // Samples a 120 by 120 grid of points 256 blocks apart, 14,400 in all, each offset
                // by 100 blocks on both axes.
                counts.merge(chunkManager.getBiomeAt(x * 256 + 100, z * 256 + 100).getId(), 1, Integer::sum);
                samples++;
            }
        }
        assertEquals(2, counts.size(), counts.toString());
        double forestShare = counts.get(0) / (double) samples;
        assertTrue(forestShare > 0.70 && forestShare < 0.80, counts.toString());
    }
}
