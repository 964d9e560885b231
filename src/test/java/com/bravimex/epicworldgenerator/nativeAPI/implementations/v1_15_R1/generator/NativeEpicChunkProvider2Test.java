package com.bravimex.epicworldgenerator.nativeAPI.implementations.v1_15_R1.generator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bravimex.epicworldgenerator.EpicWorldGenerator;
import com.bravimex.epicworldgenerator.nativeAPI.implementations.v1_15_R1.NMSImplementation;
import com.bravimex.epicworldgenerator.structures.StructureObject;
import com.bravimex.epicworldgenerator.structures.StructureSettings;
import com.bravimex.epicworldgenerator.structures.StructureType;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import bravimex.ChunkManager;
import bravimex.DecorationStage;
import bravimex.DeepOceanBiome;
import bravimex.DesertWorldPreset;
import bravimex.EwgChunkGenerator;
import bravimex.ForestWorldType;
import bravimex.GeneratedBiome;
import bravimex.GeneratorWorld;
import bravimex.OverworldChunkManager;
import bravimex.Reflection;
import bravimex.WeightedBiome;
import bravimex.WorldGeneratorRegistry;

import net.minecraft.server.v1_15_R1.BiomeBase;
import net.minecraft.server.v1_15_R1.BiomeManager;
import net.minecraft.server.v1_15_R1.BlockPosition;
import net.minecraft.server.v1_15_R1.ChunkGenerator;
import net.minecraft.server.v1_15_R1.ChunkStatus;
import net.minecraft.server.v1_15_R1.GeneratorAccess;
import net.minecraft.server.v1_15_R1.GeneratorSettingsDefault;
import net.minecraft.server.v1_15_R1.GeneratorSettingsOverworld;
import net.minecraft.server.v1_15_R1.HeightMap;
import net.minecraft.server.v1_15_R1.IChunkAccess;
import net.minecraft.server.v1_15_R1.IRegistry;
import net.minecraft.server.v1_15_R1.MinecraftKey;
import net.minecraft.server.v1_15_R1.ProtoChunk;
import net.minecraft.server.v1_15_R1.RegionLimitedWorldAccess;
import net.minecraft.server.v1_15_R1.SeededRandom;
import net.minecraft.server.v1_15_R1.WorldGenCarverWrapper;
import net.minecraft.server.v1_15_R1.WorldGenCaves;
import net.minecraft.server.v1_15_R1.WorldGenFeatureConfigurationChance;
import net.minecraft.server.v1_15_R1.WorldGenStage;
import net.minecraft.server.v1_15_R1.WorldServer;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.craftbukkit.v1_15_R1.CraftServer;
import org.bukkit.craftbukkit.v1_15_R1.CraftWorld;
import org.bukkit.craftbukkit.v1_15_R1.block.CraftBlock;
import org.bukkit.craftbukkit.v1_15_R1.block.data.CraftBlockData;
import org.bukkit.plugin.PluginDescriptionFile;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class NativeEpicChunkProvider2Test {

    @TempDir
    File root;

    WorldServer handle;
    CraftWorld world;
    GeneratorWorld generatorWorld;

    // The host's start on a 1.15 server, then what the plug-in does behind its hidden guards: what onLoad would set (the
    // plug-in instance, the bridge), the generator registry of the start-up, and onWorldInit's prepare() for a new world
    @BeforeEach
    void start() throws Exception {
        CraftServer server = new CraftServer(root);
        Bukkit.setServer(server);
        EpicWorldGenerator plugin = new EpicWorldGenerator();
        File dataFolder = new File(new File(root, "plugins"), "EpicWorldGenerator");
        dataFolder.mkdirs();
        plugin.init(server, new PluginDescriptionFile("EpicWorldGenerator", "1.0", EpicWorldGenerator.class.getName(), "STARTUP"), dataFolder);
        // A null target sets the static field, so EpicWorldGenerator's static instance lookup
        // finds this plug-in.
        Reflection.of(null, EpicWorldGenerator.class).set("instance", plugin);
        EpicWorldGenerator.epicAPI = new NMSImplementation();
        WorldGeneratorRegistry.register(EwgChunkGenerator.class, World.Environment.NORMAL);
        handle = new WorldServer("world", 4242L, World.Environment.NORMAL, new File(root, "world"));
        world = handle.getWorld();
        server.createWorld(world);
        generatorWorld = WorldGeneratorRegistry.get(world);
        generatorWorld.prepare();
    }

    @AfterEach
    void stop() throws Exception {
        // Both statics are cleared after each test, so no later test sees this test's plug-in or
        // bridge.
        EpicWorldGenerator.epicAPI = null;
        Reflection.of(null, EpicWorldGenerator.class).set("instance", null);
    }

    // injectChunkGenerator runs and stops at the world's chunk provider field, whose name is hidden (caught): the server
    // keeps its own generator. Behind it, the provider made with the same arguments is handed to the chunk map.
    NativeEpicChunkProvider2<GeneratorSettingsDefault> inject() {
        // the custom biome paints natively, which the hidden isLive() check skips: tried from behind in NMSImplementationTest
        generatorWorld.getBiomes()[2].getBiomeSettings().setEnabled(false);
        EpicWorldGenerator.getNativeBridge().injectChunkGenerator(generatorWorld, world);
        // Null shows that injection stopped before it set the server's generator.
        assertNull(handle.getChunkProvider().chunkGenerator);
        // The adapter wraps this manager, while the provider is handed a second, separate
        // OverworldChunkManager.
        ChunkManager biomes = new OverworldChunkManager(generatorWorld);
        NativeEpicChunkProvider2<GeneratorSettingsDefault> provider = new NativeEpicChunkProvider2<>(generatorWorld, world,
                world.getSeed(), new OverworldChunkManager(generatorWorld), new BiomeSourceAdapter(biomes), new GeneratorSettingsOverworld());
        // The chunk map holds its own generator reference, so it is set as well; the tests'
        // bringTo calls go through the chunk map.
        handle.getChunkProvider().chunkGenerator = provider;
        handle.getChunkProvider().playerChunkMap.chunkGenerator = handle.getChunkProvider().chunkGenerator;
        return provider;
    }

    /**
     * The highest non-air y from 255 down; a column of air gives 0.
     */
    static int top(IChunkAccess chunk, int x, int z) {
        int y = 255;
        while (y > 0 && chunk.getType(new BlockPosition(x, y, z)).getBlock().getName().equals("air")) {
            y--;
        }
        return y;
    }

    // The highest block of the ground: below leaves and slabs the overlay puts on it
    static int ground(IChunkAccess chunk, int x, int z) {
        int y = top(chunk, x, z);
        // Only names ending in _leaves or _slab are stepped over.
        while (y > 0 && chunk.getType(new BlockPosition(x, y, z)).getBlock().getName().matches(".*_leaves|.*_slab")) {
            y--;
        }
        return y;
    }

    static int top(World world, int x, int z) {
        int y = 255;
        while (y > 0 && world.getBlockAt(x, y, z).getType() == Material.AIR) {
            y--;
        }
        return y;
    }

    /**
     * The vanilla BiomeBase of each native biome listed for the plug-in biome at this column.
     */
    private Set<BiomeBase> nativeBiomes(NativeEpicChunkProvider2<?> provider, int x, int z) {
        Set<BiomeBase> natives = new HashSet<>();
        for (WeightedBiome biome : provider.getTerrainGenerator().getBiomeProvider().getBiomeAt(x, z).getBiomeSettings().getNativeBiomes()) {
            natives.add(CraftBlock.biomeToBiomeBase(biome.getBiome()));
        }
        return natives;
    }

    // A chunk asked of the server (here one where desert meets forest) gets the plug-in's terrain: ground up to
    // heights that vary, water up to sea level, each column painted by its biome's overlay, the height the server reads,
    // a vanilla biome per 4x4x4 cell picked from the natives of the biome there, which the world keeps per column
    @Test
    void chunksAskedOfTheServerCarryTheGeneratorsTerrainBiomesAndDecoration() {
        NativeEpicChunkProvider2<GeneratorSettingsDefault> provider = inject();
        int seaLevel = generatorWorld.getSettings().getSeaLevel();
        int chunkX = -6;
        int chunkZ = -6;
        // LIQUID_CARVERS stops before decoration, so the columns hold terrain and overlay only.
        ProtoChunk proto = handle.getChunkProvider().playerChunkMap.bringTo(chunkX, chunkZ, ChunkStatus.LIQUID_CARVERS);
        Set<Integer> groundHeights = new HashSet<>();
        Set<Class<?>> painted = new HashSet<>();
        for (int x = 0; x < 16; x++) {
            for (int z = 0; z < 16; z++) {
                // Chunk -6 starts at block -96, so x runs from -96 to -81.
                int blockX = (chunkX << 4) + x;
                int blockZ = (chunkZ << 4) + z;
                // The cache is row-major with z outer: x=3, z=2 gives index 35.
                int height = (int) provider.getTerrainGenerator().heightCache.get(chunkX, chunkZ)[z << 4 | x];
                groundHeights.add(height);
                assertEquals(proto.a(HeightMap.Type.OCEAN_FLOOR_WG).a(x, z), provider.getBaseHeight(blockX, blockZ, HeightMap.Type.OCEAN_FLOOR_WG));
                for (int y = 1; y < height - 10; y++) {
                    assertNotEquals("air", proto.getType(new BlockPosition(x, y, z)).getBlock().getName(), "ground at " + y);
                }
                // This range is empty where the ground is at or above sea level.
                for (int y = height + 1; y <= seaLevel; y++) {
                    assertNotEquals("air", proto.getType(new BlockPosition(x, y, z)).getBlock().getName(), "water at " + y);
                }
                GeneratedBiome biome = provider.getTerrainGenerator().getBiomeProvider().getBiomeAt(blockX, blockZ);
                String ground = proto.getType(new BlockPosition(x, ground(proto, x, z), z)).getBlock().getName();
                if (biome instanceof DesertWorldPreset) {
                    assertEquals("sand", ground);
                    assertEquals("sandstone", proto.getType(new BlockPosition(x, ground(proto, x, z) - 4, z)).getBlock().getName());
                    painted.add(biome.getClass());
                } else if (biome instanceof ForestWorldType && ground(proto, x, z) >= seaLevel) {
                    assertEquals("grass_block", ground);
                    painted.add(biome.getClass());
                }
            }
        }
        Set<BiomeBase> cellBiomes = new HashSet<>();
        for (int cellX = 0; cellX < 4; cellX++) {
            for (int cellZ = 0; cellZ < 4; cellZ++) {
                // Biome cells are 4 blocks wide, so cells 0..3 span the chunk; cell 2 is sampled
                // at block -96+8+3 = -85.
                BiomeBase cell = proto.getBiomeIndex().getBiome(cellX, 20, cellZ);
                assertTrue(nativeBiomes(provider, (chunkX << 4) + cellX * 4 + 3, (chunkZ << 4) + cellZ * 4 + 3).contains(cell), "cell " + cellX + "," + cellZ);
                // The cell at y 20 must match the cell at y 0: one biome per column.
                assertSame(cell, proto.getBiomeIndex().getBiome(cellX, 0, cellZ));
                cellBiomes.add(cell);
            }
        }
        // More than one cell biome shows that the chunk straddles biomes.
        assertTrue(cellBiomes.size() > 1, "cell biomes " + cellBiomes);
        assertEquals(2, painted.size());
        assertTrue(groundHeights.size() > 1, "ground heights " + groundHeights);

        // Generation is finished here, and the world's per-column biome is read from cell x>>2,
        // z>>2.
        world.loadChunk(chunkX, chunkZ, true);
        for (int x = 0; x < 16; x++) {
            for (int z = 0; z < 16; z++) {
                assertEquals(CraftBlock.biomeBaseToBiome(proto.getBiomeIndex().getBiome(x >> 2, 0, z >> 2)), world.getBiome((chunkX << 4) + x, (chunkZ << 4) + z));
            }
        }
    }

    // An EWG object (an emerald block under a gold block) that each of the biomes places in every chunk it decorates
    private static StructureObject marker(GeneratedBiome... biomes) {
        StructureObject object = new StructureObject();
        object.setName("marker");
        object.blocks = new StructureObject.SOBlock[] { object.new SOBlock(0, 0, 0, null, "minecraft:emerald_block"),
                object.new SOBlock(0, -1, 0, null, "minecraft:gold_block") };
        for (GeneratedBiome biome : biomes) {
            StructureSettings settings = new StructureSettings();
            settings.setName("marker");
            settings.setType(StructureType.DECO);
            settings.setDensity(1.0);
            settings.setMinY(0);
            settings.setMaxY(255);
            settings.setMaxSlope(255);
            settings.setStructureObject(object);
            biome.getEwgObjects().add(0, settings);
        }
        return object;
    }

    /**
     * Only the chunk row at chunkZ 0 is scanned. An emerald one block below a column's top counts
     * as a marker.
     */
    private int markers(int chunkX) {
        int markers = 0;
        for (int x = chunkX << 4; x < (chunkX << 4) + 16; x++) {
            for (int z = 0; z < 16; z++) {
                markers += world.getBlockAt(x, top(world, x, z) - 1, z).getType() == Material.EMERALD_BLOCK ? 1 : 0;
            }
        }
        return markers;
    }

    // A chunk at a biome border is decorated with the biome at its centre, not with the biome of the chunk diagonally
    // beside it: the centre biome's object is placed in it
    @Test
    void decorationTakesTheBiomeOfTheChunksCentre() {
        ChunkManager biomes = inject().getTerrainGenerator().getBiomeProvider();
        int chunkX = 0;
        // Walks east until the centre (8,8) of a chunk and block (16,16), in the chunk diagonally
        // beside it, lie in different biomes. It never ends if the biome stays the same along the
        // row.
        while (biomes.getBiomeAt((chunkX << 4) + 8, 8) == biomes.getBiomeAt((chunkX << 4) + 16, 16)) {
            chunkX++;
        }
        marker(biomes.getBiomeAt((chunkX << 4) + 8, 8));
        world.loadChunk(chunkX, 0, true);
        // The marker belongs to the centre biome only, so a count of 1 shows that its objects
        // decorated this chunk.
        assertEquals(1, markers(chunkX));
    }

    // A biome with its own decoration stages: the fixed stages, then the listed ones in their order, each once (top
    // layer modification, freezing, after the vegetation)
    @Test
    void decorationRunsTheListedStagesOnceInTheirOrder() {
        NativeEpicChunkProvider2<GeneratorSettingsDefault> provider = inject();
        GeneratedBiome biome = provider.getTerrainGenerator().getBiomeProvider().getBiomeAt(8, 8);
        // With native decorations off, only the fixed stages and the two listed ones run.
        biome.getBiomeSettings().setUseNativeDecorations(false);
        biome.getBiomeSettings().getDecorationStages().clear();
        biome.getBiomeSettings().getDecorationStages().addAll(Arrays.asList(DecorationStage.VEGETAL_DECORATION, DecorationStage.TOP_LAYER_MODIFICATION));
        BiomeBase vanilla = CraftBlock.biomeToBiomeBase(biome.getBiomeSettings().getNativeBiomes().get(0).getBiome());
        MinecraftKey key = IRegistry.BIOME.getKey(vanilla);
        List<WorldGenStage.Decoration> steps = new ArrayList<>();
        // Puts a recording biome in place of the vanilla one under the same id and key. The
        // finally below restores it for the later tests.
        IRegistry.BIOME.a(IRegistry.BIOME.a(vanilla), key, new BiomeBase(0F) {
            @Override
            public void a(WorldGenStage.Decoration step, ChunkGenerator<?> generator, GeneratorAccess access, long seed, SeededRandom random, BlockPosition position) {
                steps.add(step);
            }
        });
        try {
            provider.addDecorations(region(0, 0));
        } finally {
            IRegistry.BIOME.a(IRegistry.BIOME.a(vanilla), key, vanilla);
        }
        // The three fixed stages come first, then the listed ones in their listed order, each
        // once.
        assertEquals(Arrays.asList(WorldGenStage.Decoration.UNDERGROUND_ORES, WorldGenStage.Decoration.UNDERGROUND_STRUCTURES, WorldGenStage.Decoration.SURFACE_STRUCTURES,
                WorldGenStage.Decoration.VEGETAL_DECORATION, WorldGenStage.Decoration.TOP_LAYER_MODIFICATION), steps);
    }

    private static boolean isPlantOnGrass(String top, String below) {
        // A non-grass block standing on grass.
        return !top.equals("grass_block") && below.equals("grass_block");
    }

    // The decoration stage (a chunk of a biome with plants) puts plants on grass through this version's WorldAccess, and places an EWG
    // object of a biome (generateStructures) through this version's block store
    @Test
    void decorationPlacesTheBiomesObjectsThroughTheBlockStore() {
        NativeEpicChunkProvider2<GeneratorSettingsDefault> provider = inject();
        // Only the first getBiomeCount entries of the biome array are given the marker.
        StructureObject object = marker(Arrays.copyOf(generatorWorld.getBiomes(), generatorWorld.getBiomeCount()));
        // a chunk decorated with the deep ocean biome, whose overlay has plants (the forest's has none)
        int chunkX = 0;
        // It never ends if no deep-ocean chunk corner appears along the row.
        while (!(provider.getTerrainGenerator().getBiomeProvider().getBiomeAt(chunkX << 4, 0) instanceof DeepOceanBiome)) {
            chunkX++;
        }
        // Plants are counted before decoration, on the undecorated chunk.
        ProtoChunk proto = handle.getChunkProvider().playerChunkMap.bringTo(chunkX, 0, ChunkStatus.LIQUID_CARVERS);
        int plantsBefore = 0;
        for (int x = 0; x < 16; x++) {
            for (int z = 0; z < 16; z++) {
                int y = top(proto, x, z);
                if (isPlantOnGrass(proto.getType(new BlockPosition(x, y, z)).getBlock().getName(), proto.getType(new BlockPosition(x, y - 1, z)).getBlock().getName())) {
                    plantsBefore++;
                }
            }
        }
        world.loadChunk(chunkX, 0, true);
        int emeralds = 0;
        int plantsAfter = 0;
        for (int x = chunkX << 4; x < (chunkX << 4) + 16; x++) {
            for (int z = 0; z < 16; z++) {
                int y = top(world, x, z);
                // Material names are lowercased to match block names such as grass_block.
                if (isPlantOnGrass(world.getBlockAt(x, y, z).getType().name().toLowerCase(), world.getBlockAt(x, y - 1, z).getType().name().toLowerCase())) {
                    plantsAfter++;
                }
                if (world.getBlockAt(x, y - 1, z).getType() == Material.EMERALD_BLOCK) {
                    emeralds++;
                    assertEquals(Material.GOLD_BLOCK, world.getBlockAt(x, y, z).getType());
                }
            }
        }
        // Exactly one object is placed in the chunk.
        assertEquals(1, emeralds);
        assertTrue(plantsAfter > plantsBefore, plantsBefore + " plants on grass before decoration, " + plantsAfter + " after");
        assertInstanceOf(NativeBlockStore.class, object.getBlockStore());
    }

    // A vanilla cave carver in the chunk's biome: the carving stage would swap it by a field name that is hidden, finds no
    // such field, and its catch ends the stage: nothing is swapped or carved
    @Test
    void carvingStageStopsAtTheHiddenCarverFieldName() {
        NativeEpicChunkProvider2<GeneratorSettingsDefault> provider = inject();
        ProtoChunk proto = handle.getChunkProvider().playerChunkMap.bringTo(0, 0, ChunkStatus.SURFACE);
        List<WorldGenCarverWrapper<?>> carvers = proto.getBiomeIndex().getBiome(0, 0, 0).a(WorldGenStage.Features.AIR);
        // A chance of 1.0, so this carver would carve whenever it ran.
        WorldGenCarverWrapper<WorldGenFeatureConfigurationChance> caves = new WorldGenCarverWrapper<>(new WorldGenCaves(WorldGenFeatureConfigurationChance::a, 256), new WorldGenFeatureConfigurationChance(1.0F));
        carvers.add(caves);
        try {
            provider.doCarving(new BiomeManager(provider.getWorldChunkManager()), proto, WorldGenStage.Features.AIR);
        } finally {
            // The list is the biome's own, so it is emptied even when the stage throws.
            carvers.clear();
        }
        // Still the same carver class, so nothing was swapped.
        assertSame(WorldGenCaves.class, caves.a.getClass());
        // No carving was recorded on the chunk.
        assertTrue(proto.a(WorldGenStage.Features.AIR).isEmpty());
    }

    // Blocks for a chunk outside the decoration region: into the world if it was generated, else queued, and placed when
    // a region holding that chunk is decorated
    @Test
    void blocksOutsideTheRegionGoToTheWorldOrWaitForTheirChunk() {
        inject();
        // Chunk -3 covers blocks -48..-33, so x -40 falls in a chunk that is already generated.
        world.loadChunk(-3, 0, true);
        ProtoChunk centre = handle.getChunkProvider().playerChunkMap.bringTo(0, 0, ChunkStatus.LIQUID_CARVERS);
        HashMap<String, ArrayList<PendingBlock>> queue = new HashMap<>();
        // Region (0,0) spans chunks -1..1, which is blocks -16..31.
        DecorationRegion region = new DecorationRegion(region(0, 0), queue);
        region.setBlockAt(5, 200, 5, Material.SPONGE, false);
        region.setBlockAt(-40, 200, 3, Material.SPONGE, false);
        // x 50 is in chunk 3 (48..63), which is neither in the region nor generated, so the block
        // is queued under "3:0".
        region.setBlockAt(50, 200, 3, Material.OAK_LEAVES, false);

        assertEquals("sponge", centre.getType(new BlockPosition(5, 200, 5)).getBlock().getName());
        assertEquals(Material.SPONGE, world.getBlockAt(-40, 200, 3).getType());
        // A queued block cannot be read through the region.
        assertEquals(Material.AIR, region.getBlockMaterial(50, 200, 3));
        assertEquals(1, queue.get("3:0").size());

        // Building a region that holds chunk 3 drains its queue and removes the key.
        new DecorationRegion(region(3, 0), queue);
        assertNull(queue.get("3:0"));
        // The placed leaves carry distance=7 and persistent=true.
        assertEquals("minecraft:oak_leaves[distance=7,persistent=true]", CraftBlockData.fromData(handle.getChunkProvider().playerChunkMap.bringTo(3, 0, ChunkStatus.LIQUID_CARVERS).getType(new BlockPosition(50, 200, 3))).getAsString());
    }

    /**
     * The 3x3 chunks around the centre, x outer and z inner, all brought to LIQUID_CARVERS.
     */
    private RegionLimitedWorldAccess region(int chunkX, int chunkZ) {
        List<IChunkAccess> chunks = new ArrayList<>();
        for (int x = chunkX - 1; x <= chunkX + 1; x++) {
            for (int z = chunkZ - 1; z <= chunkZ + 1; z++) {
                chunks.add(handle.getChunkProvider().playerChunkMap.bringTo(x, z, ChunkStatus.LIQUID_CARVERS));
            }
        }
        return new RegionLimitedWorldAccess(handle, chunks);
    }
}
