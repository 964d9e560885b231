/*
 * Checks that chunk generation on a 1.13 CraftServer world passes through a
 * NativeEpicChunkProvider2 placed in the world's chunk provider and its task scheduler. Setup
 * builds the server and plugin, sets the plugin's static instance and epicAPI bridge, registers
 * the generator, creates a seeded world and prepares its generator world. Each test then installs
 * its own provider and picks target chunks from that provider's height cache and biome lookup. It
 * asks the scheduler or the world for those chunks and checks blocks, heightmaps, vanilla biomes,
 * entities and reported failures. The static instance and bridge are shared across tests, so
 * teardown clears them.
 */
package com.bravimex.epicworldgenerator.nativeAPI.implementations.v1_13_R2.generator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bravimex.epicworldgenerator.EpicWorldGenerator;
import com.bravimex.epicworldgenerator.nativeAPI.implementations.v1_13_R2.NMSImplementation;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.List;

import bravimex.DesertWorldPreset;
import bravimex.EwgChunkGenerator;
import bravimex.ForestWorldType;
import bravimex.GeneratedBiome;
import bravimex.GeneratorWorld;
import bravimex.OverworldChunkManager;
import bravimex.Reflection;
import bravimex.SettingsManager;
import bravimex.WeightedBiome;
import bravimex.WorldGeneratorRegistry;

import net.minecraft.server.v1_13_R2.BlockPosition;
import net.minecraft.server.v1_13_R2.ChunkProviderServer;
import net.minecraft.server.v1_13_R2.ChunkStatus;
import net.minecraft.server.v1_13_R2.ChunkTaskScheduler;
import net.minecraft.server.v1_13_R2.HeightMap;
import net.minecraft.server.v1_13_R2.ProtoChunk;
import net.minecraft.server.v1_13_R2.WorldGenCarverWrapper;
import net.minecraft.server.v1_13_R2.WorldGenCaves;
import net.minecraft.server.v1_13_R2.WorldGenFeatureConfiguration;
import net.minecraft.server.v1_13_R2.WorldGenStage;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.WorldType;
import org.bukkit.block.Biome;
import org.bukkit.craftbukkit.v1_13_R2.CraftServer;
import org.bukkit.craftbukkit.v1_13_R2.CraftWorld;
import org.bukkit.craftbukkit.v1_13_R2.block.CraftBlock;
import org.bukkit.plugin.PluginDescriptionFile;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// Chunk generation on the 1.13 stand-in server: the world's chunks asked of the server, which runs the provider's stages.
class NativeEpicChunkProvider2Test {
    /**
     * JUnit makes a fresh directory for each test, so worlds and plugin data written under it
     * never carry over between tests.
     */
    @TempDir
    File root;

    private CraftServer server;
    private CraftWorld world;
    private GeneratorWorld generatorWorld;

    @BeforeEach
    void startHost() throws IOException {
        server = new CraftServer(root);
        Bukkit.setServer(server);
        EpicWorldGenerator plugin = new EpicWorldGenerator();
        // Reads plugin.yml from the test classpath into the description; try-with-resources closes
        // the stream once init has read it.
        try (InputStream yml = EpicWorldGenerator.class.getResourceAsStream("/plugin.yml")) {
            plugin.init(server, new PluginDescriptionFile(yml), new File(root, "plugins/EpicWorldGenerator"));
        }
        server.getPluginManager().addPlugin(plugin);
        // onLoad behind its hidden error-tracking address and version list, then the start-up steps behind the licence
        // that world init needs
        Reflection.of(null, EpicWorldGenerator.class).set("instance", plugin);
        EpicWorldGenerator.epicAPI = new NMSImplementation();
        SettingsManager.load();
        // Registering for NORMAL lets WorldGeneratorRegistry.get find a generator world for the
        // NORMAL world created next.
        WorldGeneratorRegistry.register(EwgChunkGenerator.class, World.Environment.NORMAL);
        // The fixed seed 42 gives the same heights and biome layout on every run, so the chunk
        // searches below land on the same chunks.
        world = (CraftWorld) server.createWorld(new CraftWorld("world", 42L, World.Environment.NORMAL, WorldType.NORMAL, new File(root, "world")));
        // onWorldInit behind its hidden world-type name
        generatorWorld = WorldGeneratorRegistry.get(world);
        // The generator world is prepared before it is handed to injectChunkGenerator.
        generatorWorld.prepare();
        EpicWorldGenerator.getNativeBridge().injectChunkGenerator(generatorWorld, world);
    }

    @AfterEach
    void stopHost() throws InterruptedException {
        // Stops the scheduler, then clears both statics so the next test's setup starts with no
        // plugin instance or bridge left over.
        server.getScheduler().shutdown();
        Reflection.of(null, EpicWorldGenerator.class).set("instance", null);
        EpicWorldGenerator.epicAPI = null;
    }

    // What injectChunkGenerator does after its hidden field names (the stand-in server's fields named plainly)
    private NativeEpicChunkProvider2<?> injectBehindTheHiddenNames() {
        // Builds the provider over the same generator world, the world's seed and an overworld
        // biome manager for that generator world.
        NativeEpicChunkProvider2<?> provider = new NativeEpicChunkProvider2<>(generatorWorld, world, world.getSeed(), new OverworldChunkManager(generatorWorld));
        ChunkProviderServer chunkProvider = (ChunkProviderServer) Reflection.of(world.getHandle(), net.minecraft.server.v1_13_R2.World.class).get("chunkProvider");
        // Replaces the generator held by the world's ChunkProviderServer.
        Reflection.of(chunkProvider, ChunkProviderServer.class).set("chunkGenerator", provider);
        // The scheduler holds its own generator field, so it is pointed at the provider that was
        // just stored; chunks the scheduler builds then use that provider.
        Reflection.of(Reflection.of(chunkProvider, ChunkProviderServer.class).get("chunkScheduler"), ChunkTaskScheduler.class).set("generator", chunkProvider.chunkGenerator);
        return provider;
    }

    private ChunkTaskScheduler scheduler() {
        // Read by reflection on each call, so it always returns the scheduler the world's chunk
        // provider holds now.
        return (ChunkTaskScheduler) Reflection.of(world.getHandle().getChunkProviderServer(), ChunkProviderServer.class).get("chunkScheduler");
    }

    // The first chunk (searching along x, 7 chunks apart) whose centre column lies in a biome of this kind; with low,
    // one with ground below sea level
    private static int[] chunkOf(NativeEpicChunkProvider2<?> provider, Class<? extends GeneratedBiome> kind, int fromX, boolean low) {
        // There is no end condition: the search stops only when a chunk matches, and z stays at
        // chunk 0.
        for (int chunkX = fromX; ; chunkX += 7) {
            // Starts at 255 and falls to the lowest cached height in the chunk; with low, a chunk
            // whose heights run 58..70 has lowest 58 and passes the test below 60.
            float lowest = 255;
            for (float height : provider.heightCache.get(chunkX, 0)) {
                lowest = Math.min(lowest, height);
            }
            // Tests the centre column, so chunkX 3 checks block x 56, z 8.
            if (kind.isInstance(provider.getBiomeProvider().getBiomeAt((chunkX << 4) + 8, 8)) && (!low || lowest < 60)) {
                return new int[] {chunkX, 0};
            }
        }
    }

    private int top(int x, int z) {
        // Walks down past air and returns the highest non-air y. It returns 0 if the column is air
        // from 255 down to 1, because y 0 itself is never checked.
        int y = 255;
        while (y > 0 && world.getBlockAt(x, y, z).getType() == Material.AIR) {
            y--;
        }
        return y;
    }

    // Dead bushes on sand in the chunks of the decoration region around a chunk, as far as they are generated
    private int plantsOnSand(int[] centre) {
        int plants = 0;
        // Covers the 3×3 chunks around the centre.
        for (int chunkX = centre[0] - 1; chunkX <= centre[0] + 1; chunkX++) {
            for (int chunkZ = centre[1] - 1; chunkZ <= centre[1] + 1; chunkZ++) {
                // Asks for each neighbour at LIQUID_CARVED, so it counts only blocks present by
                // that stage.
                ProtoChunk chunk = scheduler().a(chunkX, chunkZ, ChunkStatus.LIQUID_CARVED);
                // Packs a column and a height into i: x = i & 15, z = (i >> 4) & 15, ground y = i
                // >> 8 from 0 to 254. For i 933 that gives x 5, z 10, sand at y 3 and the bush at
                // y 4.
                for (int i = 0; i < 16 * 16 * 255; i++) {
                    BlockPosition position = new BlockPosition(i & 15, 1 + (i >> 8), (i >> 4) & 15);
                    BlockPosition under = new BlockPosition(i & 15, i >> 8, (i >> 4) & 15);
                    if (chunk.getType(position).getBlock().getName().equals("dead_bush") && chunk.getType(under).getBlock().getName().equals("sand")) {
                        plants++;
                    }
                }
            }
        }
        return plants;
    }

    @Test
    void theServerGeneratesChunksThroughTheProviderStages() {
        NativeEpicChunkProvider2<?> provider = injectBehindTheHiddenNames();
        int seaLevel = generatorWorld.getSettings().getSeaLevel();
        // The desert may have any height, starting from chunk 0.
        int[] desert = chunkOf(provider, DesertWorldPreset.class, 0, false);
        // The forest is searched 7 chunks past the desert and must have ground below 60, so the
        // water count has low columns to measure.
        int[] forest = chunkOf(provider, ForestWorldType.class, desert[0] + 7, true);
        // the decoration stage: the desert's vanilla plants set on its sand through the generation region
        int before = plantsOnSand(desert);
        // Moving the desert chunk to DECORATED runs its decoration stage; the count afterward must
        // exceed the one taken before.
        scheduler().a(desert[0], desert[1], ChunkStatus.DECORATED);
        assertTrue(plantsOnSand(desert) > before, before + " -> " + plantsOnSand(desert));
        int lowestGround = 255, highestGround = 0, sand = 0, grass = 0, water = 0, mobs = 0;
        for (int[] chunk : new int[][] {desert, forest}) {
            // With generate true the world makes the chunk if it is missing; loadChunk must report
            // success.
            assertTrue(world.loadChunk(chunk[0], chunk[1], true));
            ProtoChunk generated = scheduler().a(chunk[0], chunk[1], ChunkStatus.BASE);
            // FULL shows that every stage ran for the chunk the world loaded.
            assertSame(ChunkStatus.FULL, generated.i());
            // Shifting by 4 turns the chunk x into block x; for chunk 14 the columns run from 224
            // to 239.
            for (int x = chunk[0] << 4; x < (chunk[0] << 4) + 16; x++) {
                for (int z = chunk[1] << 4; z < (chunk[1] << 4) + 16; z++) {
                    GeneratedBiome biome = provider.getBiomeProvider().getBiomeAt(x, z);
                    int top = top(x, z);
                    int ground = top;
                    // Steps down past non-solid blocks and leaves, so plants and tree canopies are
                    // skipped, to the first solid non-leaf block; the loop stops at 0 if there is
                    // none.
                    while (ground > 0 && (!world.getBlockAt(x, ground, z).getType().isSolid() || world.getBlockAt(x, ground, z).getType().name().endsWith("LEAVES"))) {
                        ground--;
                    }
                    if (ground == 0) {
                        // a natively painted biome: its painting runs only on a live plug-in (a hidden name)
                        assertTrue(biome.getBiomeSettings().isUseNativePainting(), x + "," + z + " " + biome);
                        continue;
                    }
                    // WORLD_SURFACE_WG stores the first free y above the top block, which is why
                    // it is one above top.
                    assertEquals(top + 1, generated.a(HeightMap.Type.WORLD_SURFACE_WG, x, z));
                    lowestGround = Math.min(lowestGround, ground);
                    highestGround = Math.max(highestGround, ground);
                    Material surface = world.getBlockAt(x, ground, z).getType();
                    // Sand counts only in desert columns and grass only in forest columns.
                    if (biome instanceof DesertWorldPreset && surface == Material.SAND) {
                        sand++;
                    } else if (biome instanceof ForestWorldType && surface == Material.GRASS_BLOCK) {
                        grass++;
                    }
                    // A column counts as sea when its ground is under sea level and water stands
                    // at sea level.
                    if (ground < seaLevel && world.getBlockAt(x, seaLevel, z).getType() == Material.WATER) {
                        water++;
                    }
                    // the vanilla biome of the column: one of its biome's native biomes, picked and looked up by the bridge
                    Biome vanilla = world.getBiome(x, z);
                    assertTrue(biome.getBiomeSettings().getNativeBiomes().stream().map(WeightedBiome::getBiome).anyMatch(vanilla::equals), vanilla + " in " + biome);
                }
            }
            // Entities held by the proto chunk are the mobs placed during generation.
            mobs += generated.getEntities().size();
        }
        // Ground height must vary by more than 5 blocks across both chunks.
        assertTrue(highestGround - lowestGround > 5, lowestGround + ".." + highestGround);
        // Each chunk has 256 columns, so more than 128 sand columns means over half of the desert
        // chunk.
        assertTrue(sand > 128 && grass > 32 && water > 32, sand + " sand, " + grass + " grass, " + water + " water");
        assertTrue(mobs > 0);
    }

    // A biome with a cave carver: the carving stage looks up the carver's fields by hidden names; nothing catches the
    // failure, so the server's chunk task fails with it
    @Test
    void carversStopTheCarvingStageAtTheirHiddenFieldNames() {
        NativeEpicChunkProvider2<?> provider = injectBehindTheHiddenNames();
        int[] desert = chunkOf(provider, DesertWorldPreset.class, 0, false);
        // This is the carver list of the server's own desert biome, changed in place, so the cave
        // carver reaches every later use of that biome.
        List<WorldGenCarverWrapper<?>> carvers = CraftBlock.biomeToBiomeBase(Biome.DESERT).a(WorldGenStage.Features.AIR);
        carvers.add(new WorldGenCarverWrapper<>(new WorldGenCaves(), WorldGenFeatureConfiguration.e));
        try {
            // The world load fails with an IllegalArgumentException that carries the
            // NoSuchFieldException text.
            IllegalArgumentException failure = assertThrows(IllegalArgumentException.class, () -> world.loadChunk(desert[0], desert[1], true));
            assertEquals("java.lang.NoSuchFieldException: ", failure.getMessage());
            // After the failure the chunk is still at BASE.
            assertSame(ChunkStatus.BASE, scheduler().a(desert[0], desert[1], ChunkStatus.BASE).i());
        } finally {
            // Empties the desert biome's carver list even when an assertion fails, so later tests
            // do not run the cave carver.
            carvers.clear();
        }
    }

    // The decoration stage hands the chunk to the region writer, whose constructor reads the region's chunks through a
    // field with a hidden name: the provider's catch prints that failure, and the chunk still completes
    @Test
    void decorationReachesTheRegionWriterWhichStopsAtItsHiddenFieldName() {
        NativeEpicChunkProvider2<?> provider = injectBehindTheHiddenNames();
        int[] desert = chunkOf(provider, DesertWorldPreset.class, 0, false);
        PrintStream console = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Standard error is captured, with autoflush, to read the stack trace the provider prints.
        System.setErr(new PrintStream(printed, true));
        try {
            assertTrue(world.loadChunk(desert[0], desert[1], true));
        } finally {
            // Restored in finally, so a failing load still leaves the console as it was.
            System.setErr(console);
        }
        // Both the exception text and the RegionBlockWriter constructor frame must appear, which
        // ties the printed failure to the region writer.
        assertTrue(printed.toString().contains("java.lang.NoSuchFieldException: ") && printed.toString().contains("RegionBlockWriter.<init>"), printed.toString());
        // Despite the printed failure, the chunk reaches FULL.
        assertSame(ChunkStatus.FULL, scheduler().a(desert[0], desert[1], ChunkStatus.BASE).i());
    }
}
