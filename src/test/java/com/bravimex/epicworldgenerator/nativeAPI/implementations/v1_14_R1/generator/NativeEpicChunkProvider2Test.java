package com.bravimex.epicworldgenerator.nativeAPI.implementations.v1_14_R1.generator;

import static org.junit.jupiter.api.Assertions.*;

import com.bravimex.epicworldgenerator.EpicWorldGenerator;
import com.bravimex.epicworldgenerator.nativeAPI.implementations.v1_14_R1.NMSImplementation;
import com.bravimex.epicworldgenerator.structures.StructureObject;
import com.bravimex.epicworldgenerator.structures.StructureSettings;

import java.io.*;
import java.util.*;

import bravimex.*;

import net.minecraft.server.v1_14_R1.*;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.craftbukkit.v1_14_R1.CraftServer;
import org.bukkit.craftbukkit.v1_14_R1.CraftWorld;
import org.bukkit.craftbukkit.v1_14_R1.block.CraftBlock;
import org.bukkit.plugin.PluginDescriptionFile;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

/**
 * Drives NativeEpicChunkProvider2 through the server's own chunk map, so every chunk status below
 * runs the provider's stages in the server's order.
 */
class NativeEpicChunkProvider2Test {

    @TempDir
    File root;

    WorldServer handle;
    CraftWorld world;
    GeneratorWorld generatorWorld;
    NativeEpicChunkProvider2<GeneratorSettingsDefault> provider;

    // The host's start on a 1.14 server, then what the plug-in does behind its hidden guards: the bridge onLoad would
    // pick, the start-up's generator registry, onWorldInit's prepare() and injectChunkGenerator for a new world
    @BeforeEach
    void start() {
        CraftServer server = new CraftServer(root);
        Bukkit.setServer(server);
        EpicWorldGenerator plugin = new EpicWorldGenerator();
        plugin.init(server, new PluginDescriptionFile("EpicWorldGenerator", "1.0", EpicWorldGenerator.class.getName(), "STARTUP"), root);
        // onLoad stops at its hidden Sentry address before instance = this, its next step
        Reflection.of(null, EpicWorldGenerator.class).set("instance", plugin);
        EpicWorldGenerator.epicAPI = new NMSImplementation();
        // The generator is registered before the world exists, so
        // WorldGeneratorRegistry.get(world) finds one for a NORMAL world.
        WorldGeneratorRegistry.register(EwgChunkGenerator.class, World.Environment.NORMAL);
        handle = new WorldServer("world", 4242L, World.Environment.NORMAL, new File(root, "world"));
        world = handle.getWorld();
        server.createWorld(world);
        generatorWorld = WorldGeneratorRegistry.get(world);
        generatorWorld.prepare();
        // the custom biome paints natively, which the hidden isLive() check skips (its columns stay empty)
        generatorWorld.getBiomes()[2].getBiomeSettings().setEnabled(false);
        // injectChunkGenerator stops at the hidden name of the world's chunk provider field (caught): the server keeps
        // its generator; behind it, the provider made with the same arguments goes to the chunk provider and chunk map
        EpicWorldGenerator.getNativeBridge().injectChunkGenerator(generatorWorld, world);
        // Nothing is installed by the bridge here, so the next lines put the provider in place by
        // hand.
        assertNull(handle.getChunkProvider().chunkGenerator);
        provider = new NativeEpicChunkProvider2<>(generatorWorld, world, world.getSeed(), new OverworldChunkManager(generatorWorld),
                new BiomeSourceAdapter(new OverworldChunkManager(generatorWorld)), new GeneratorSettingsOverworld());
        handle.getChunkProvider().chunkGenerator = provider;
        // The chunk map holds its own generator reference; bringTo would keep using the old
        // generator unless both point at the provider.
        handle.getChunkProvider().playerChunkMap.chunkGenerator = handle.getChunkProvider().chunkGenerator;
    }

    @AfterEach
    void stop() {
        // epicAPI is static, so it is cleared here and no bridge carries over into the next test.
        EpicWorldGenerator.epicAPI = null;
    }

    ProtoChunk chunk(int chunkX, int chunkZ, ChunkStatus status) {
        return handle.getChunkProvider().playerChunkMap.bringTo(chunkX, chunkZ, status);
    }

    static String name(IChunkAccess chunk, int x, int y, int z) {
        return chunk.getType(new BlockPosition(x, y, z)).getBlock().getName();
    }

    static int top(IChunkAccess chunk, int x, int z) {
        // Scans down from the build top and returns the highest non-air y, or 0 if every block
        // above 0 is air.
        int y = 255;
        while (y > 0 && name(chunk, x, y, z).equals("air")) {
            y--;
        }
        return y;
    }

    // Chunks asked of the server get the plug-in's terrain (ground to heights that vary, water to sea level), the
    // vanilla biome of each column picked from its biome's native biomes, height maps that agree with the provider's,
    // then the decoration stages: plants on grass through the decoration region, and one EWG object a chunk through
    // this version's block store
    @Test
    void chunksAskedOfTheServerCarryTerrainBiomesAndDecoration() {
        StructureObject marker = new StructureObject();
        marker.blocks = new StructureObject.SOBlock[] { marker.new SOBlock(0, 0, 0, null, "minecraft:emerald_block"),
                marker.new SOBlock(0, -1, 0, null, "minecraft:gold_block") };
        for (int i = 0; i < generatorWorld.getBiomeCount(); i++) {
            StructureSettings settings = new StructureSettings();
            settings.setDensity(1.0);
            settings.setMinY(0);
            settings.setMaxY(255);
            settings.setMaxSlope(255);
            settings.setBlocksRequiredUnderneath(new ArrayList<>());
            settings.setStructureObject(marker);
            // Density 1.0 with no required blocks and full height and slope ranges lets the marker
            // go anywhere, so each biome's list now begins with it.
            generatorWorld.getBiomes()[i].getEwgObjects().add(0, settings);
        }
        int seaLevel = generatorWorld.getSettings().getSeaLevel();
        Set<Integer> heights = new HashSet<>();
        int plantsBefore = 0;
        int plantsAfter = 0;
        // Six chunks 80 blocks apart (0, 5 … 25) along z 0, spread out enough to see several
        // heights and biomes.
        for (int chunkX = 0; chunkX <= 25; chunkX += 5) {
            ProtoChunk proto = chunk(chunkX, 0, ChunkStatus.LIQUID_CARVERS);
            for (int x = 0; x < 16; x++) {
                for (int z = 0; z < 16; z++) {
                    Set<BiomeBase> natives = new HashSet<>();
                    // World x is (chunkX << 4) + x, e.g. chunk 5, x 3 gives 83; chunk z is 0, so
                    // local z is also world z.
                    for (WeightedBiome weighted : provider.getTerrainGenerator().getBiomeProvider().getBiomeAt((chunkX << 4) + x, z).getBiomeSettings().getNativeBiomes()) {
                        natives.add(IRegistry.BIOME.fromId(EpicWorldGenerator.getNativeBridge().getBiomeId(weighted.getBiome())));
                    }
                    // The biome index is laid out z << 4 | x, e.g. z 2, x 3 gives slot 35.
                    assertTrue(natives.contains(proto.getBiomeIndex()[z << 4 | x]));
                    int height = (int) provider.getTerrainGenerator().heightCache.get(chunkX, 0)[z << 4 | x];
                    heights.add(height);
                    // Only blocks more than 10 below the cached height must be solid; the top ten
                    // layers are left unchecked.
                    for (int y = 1; y < height - 10; y++) {
                        assertTrue(proto.getType(new BlockPosition(x, y, z)).getBlock().isSolid(), "ground at " + y);
                    }
                    // When the height is at or above sea level this loop does not run.
                    for (int y = height + 1; y <= seaLevel; y++) {
                        assertTrue(!name(proto, x, y, z).equals("air"), "water at " + y);
                    }
                    assertEquals(proto.a(HeightMap.Type.OCEAN_FLOOR, x, z), provider.getBaseHeight((chunkX << 4) + x, z, HeightMap.Type.OCEAN_FLOOR));
                    // The WORLD_SURFACE height map is one above the topmost non-air block.
                    assertEquals(top(proto, x, z) + 1, proto.a(HeightMap.Type.WORLD_SURFACE, x, z));
                    // Counts columns whose topmost block sits on grass; decoration should raise
                    // this count.
                    plantsBefore += name(proto, x, top(proto, x, z) - 1, z).equals("grass_block") ? 1 : 0;
                }
            }
            // getChunkAt takes the chunk through the remaining stages, decoration included.
            Chunk full = handle.getChunkAt(chunkX, 0);
            int markers = 0;
            for (int x = 0; x < 16; x++) {
                for (int z = 0; z < 16; z++) {
                    int y = top(full, x, z);
                    plantsAfter += world.getBlockAt((chunkX << 4) + x, y - 1, z).getType() == Material.GRASS_BLOCK ? 1 : 0;
                    // Object blocks are placed at origin minus offset, so the gold block at offset
                    // -1 lands one above the emerald block.
                    markers += world.getBlockAt((chunkX << 4) + x, y, z).getType() == Material.GOLD_BLOCK
                            && world.getBlockAt((chunkX << 4) + x, y - 1, z).getType() == Material.EMERALD_BLOCK ? 1 : 0;
                    assertEquals(CraftBlock.biomeBaseToBiome(proto.getBiomeIndex()[z << 4 | x]), world.getBiome((chunkX << 4) + x, z));
                }
            }
            GeneratedBiome decorated = provider.getTerrainGenerator().getBiomeProvider().getBiomeAt((chunkX << 4) + 8, 8);
            // Exactly one marker a chunk unless the biome at the chunk's centre uses native
            // structures.
            assertEquals(decorated.getBiomeSettings().isUseNativeStructure() ? 0 : 1, markers, "objects in chunk " + chunkX);
        }
        // More than 3 distinct heights among the 1536 checked columns.
        assertTrue(heights.size() > 3, "heights " + heights);
        assertTrue(plantsAfter > plantsBefore, plantsBefore + " plants on grass before decoration, " + plantsAfter + " after");
    }

    // A vanilla cave carver in the chunk's biome: the carving stage swaps it by a hidden field name, finds no such field
    // and throws (it has no catch); the stand-in's biomes have no carvers, so the stage carves nothing
    @Test
    void carvingStageThrowsAtTheHiddenCarverFieldName() {
        ProtoChunk proto = chunk(0, 0, ChunkStatus.SURFACE);
        List<WorldGenCarverWrapper<?>> carvers = proto.getBiomeIndex()[0].a(WorldGenStage.Features.AIR);
        carvers.add(new WorldGenCarverWrapper<>(new WorldGenCaves(WorldGenFeatureConfigurationChance::a, 256), new WorldGenFeatureConfigurationChance(0.14F)));
        try {
            // The carver list belongs to the registry's biome, so it is emptied in finally, else
            // later chunks would meet the added carver.
            assertThrows(RuntimeException.class, () -> provider.doCarving(proto, WorldGenStage.Features.AIR));
        } finally {
            carvers.clear();
        }
        // With no carvers in the list this stage returns without throwing.
        provider.doCarving(proto, WorldGenStage.Features.LIQUID);
    }

    private RegionLimitedWorldAccess region(int chunkX, int chunkZ) {
        List<IChunkAccess> chunks = new ArrayList<>();
        // A 3 × 3 block of chunks around the centre; the region needs its neighbours at
        // LIQUID_CARVERS.
        for (int x = chunkX - 1; x <= chunkX + 1; x++) {
            for (int z = chunkZ - 1; z <= chunkZ + 1; z++) {
                chunks.add(chunk(x, z, ChunkStatus.LIQUID_CARVERS));
            }
        }
        return new RegionLimitedWorldAccess(handle, chunks);
    }

    // A biome with its own decoration stages: the fixed stages, then the listed ones in their order, each once (top
    // layer modification, freezing, after the vegetation)
    @Test
    void decorationRunsTheListedStagesOnceInTheirOrder() {
        GeneratedBiome biome = provider.getTerrainGenerator().getBiomeProvider().getBiomeAt(8, 8);
        biome.getBiomeSettings().setUseNativeDecorations(false);
        biome.getBiomeSettings().getDecorationStages().clear();
        biome.getBiomeSettings().getDecorationStages().addAll(Arrays.asList(DecorationStage.VEGETAL_DECORATION, DecorationStage.TOP_LAYER_MODIFICATION));
        BiomeBase vanilla = CraftBlock.biomeToBiomeBase(biome.getBiomeSettings().getNativeBiomes().get(0).getBiome());
        List<WorldGenStage.Decoration> steps = new ArrayList<>();
        // Swaps the registered biome for one that records each stage; the finally block puts the
        // vanilla biome back for other tests.
        IRegistry.a(IRegistry.BIOME, vanilla.getName(), new BiomeBase(vanilla.getName()) {
            @Override
            public void a(WorldGenStage.Decoration step, ChunkGenerator<?> generator, GeneratorAccess access, long seed, SeededRandom random, BlockPosition position) {
                steps.add(step);
            }
        });
        try {
            provider.addDecorations(region(0, 0));
        } finally {
            IRegistry.a(IRegistry.BIOME, vanilla.getName(), vanilla);
        }
        // The three fixed stages come first, then the listed ones in list order.
        assertEquals(Arrays.asList(WorldGenStage.Decoration.UNDERGROUND_ORES, WorldGenStage.Decoration.UNDERGROUND_STRUCTURES, WorldGenStage.Decoration.SURFACE_STRUCTURES,
                WorldGenStage.Decoration.VEGETAL_DECORATION, WorldGenStage.Decoration.TOP_LAYER_MODIFICATION), steps);
    }

    // A block for a chunk outside the decoration region goes into the world if that chunk was generated, else waits and
    // is placed when a region holding its chunk is decorated
    @Test
    void blocksOutsideTheRegionGoToTheWorldOrWaitForTheirChunk() {
        // Block x -40 lies in chunk -3 (-40 >> 4), so that chunk is generated first.
        world.loadChunk(-3, 0, true);
        HashMap<String, ArrayList<PendingBlock>> queue = new HashMap<>();
        DecorationRegion region = new DecorationRegion(region(0, 0), queue);
        region.setBlockAt(5, 200, 5, Material.SPONGE, false);
        region.setBlockAt(-40, 200, 3, Material.SPONGE, false);
        // Block x 50 lies in chunk 3 (50 >> 4), which is not generated, so the block is queued
        // under the key "3:0".
        region.setBlockAt(50, 200, 3, Material.SPONGE, false);

        assertEquals("sponge", name(chunk(0, 0, ChunkStatus.EMPTY), 5, 200, 5));
        assertEquals(Material.SPONGE, world.getBlockAt(-40, 200, 3).getType());
        assertEquals(Material.AIR, region.getBlockMaterial(50, 200, 3));
        assertEquals(1, queue.get("3:0").size());
        // Building a region around chunk 3 places that chunk's queued blocks and removes its key.
        new DecorationRegion(region(3, 0), queue);
        assertNull(queue.get("3:0"));
        assertEquals("sponge", name(chunk(3, 0, ChunkStatus.EMPTY), 50, 200, 3));
    }

    // The custom scattered structure registers itself as a structure feature; through the provider's structure stage it
    // begins in one chunk of its cell, with one 50-block piece on the provider's surface height
    @Test
    void customScatteredFeatureBeginsThroughTheStructureStage() {
        CustomScatteredFeature feature = new CustomScatteredFeature(WorldGenFeatureEmptyConfiguration::a, new OverworldChunkManager(generatorWorld));
        assertSame(feature, IRegistry.STRUCTURE_FEATURE.get(new MinecraftKey(feature.b())));
        // The provider's structure stage looks the feature up by name in this map; it is removed
        // in finally.
        WorldGenerator.aP.put(feature.b(), feature);
        try {
            int startX = 0;
            int startZ = 0;
            // The last start chunk found in the 20 × 20 scan is kept; with none, the start stays
            // at 0, 0.
            for (int x = 0; x < 20; x++) {
                for (int z = 0; z < 20; z++) {
                    if (feature.a(provider, new SeededRandom(), x, z)) {
                        startX = x;
                        startZ = z;
                    }
                }
            }
            StructureStart begun = chunk(startX, startZ, ChunkStatus.STRUCTURE_STARTS).a(feature.b());
            assertEquals(1, begun.d().size());
            CustomStructurePiece piece = (CustomStructurePiece) begun.d().get(0);
            assertEquals(provider.getBaseHeight(startX * 16, startZ * 16, HeightMap.Type.WORLD_SURFACE), piece.g().b);
            // The piece spans 50 blocks in x, e.g. start chunk 3 covers 48 to 97.
            assertEquals(startX * 16 + 49, piece.g().d);
            // The neighbouring chunk holds only the empty start.
            assertSame(StructureStart.a, chunk(startX + 1, startZ, ChunkStatus.STRUCTURE_STARTS).a(feature.b()));
        } finally {
            WorldGenerator.aP.remove(feature.b());
        }
    }
}
