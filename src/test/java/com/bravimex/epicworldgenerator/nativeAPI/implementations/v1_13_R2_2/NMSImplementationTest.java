package com.bravimex.epicworldgenerator.nativeAPI.implementations.v1_13_R2_2;

import static org.junit.jupiter.api.Assertions.*;

import com.bravimex.epicworldgenerator.EpicWorldGenerator;
import com.bravimex.epicworldgenerator.nativeAPI.ChunkData;
import com.bravimex.epicworldgenerator.nativeAPI.implementations.v1_13_R2_2.generator.*;
import com.bravimex.epicworldgenerator.structures.StructureObject;

import java.io.*;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.zip.GZIPOutputStream;

import bravimex.*;
import bravimex.GeneratorSettings;

import net.minecraft.server.v1_13_R2.*;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.WorldType;
import org.bukkit.block.Biome;
import org.bukkit.craftbukkit.v1_13_R2.CraftServer;
import org.bukkit.craftbukkit.v1_13_R2.CraftWorld;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// Chunk generation and the bridge's services on the 1.13.2 stand-in server; onLoad would pick this bridge behind its hidden
// version list
class NMSImplementationTest {
    @TempDir
    File root;
    CraftServer server;
    EpicWorldGenerator plugin = new EpicWorldGenerator();
    NMSImplementation bridge = new NMSImplementation();
    CraftWorld world;

    @BeforeEach
    void start() {
        server = new CraftServer(new File(root, "worlds"));
        Bukkit.setServer(server);
        plugin.init(server, new PluginDescriptionFile("EpicWorldGenerator", "1.0", EpicWorldGenerator.class.getName(), "STARTUP"), new File(root, "plugins"));
        server.getPluginManager().addPlugin(plugin);
        // onLoad is not run, so the static instance is set directly; stop() clears it again.
        Reflection.of(null, EpicWorldGenerator.class).set("instance", plugin);
        EpicWorldGenerator.epicAPI = bridge;
        // Registered before createWorld so the new world is bound to EwgChunkGenerator.
        WorldGeneratorRegistry.register(EwgChunkGenerator.class, World.Environment.NORMAL);
        world = (CraftWorld) server.createWorld(new CraftWorld("world", 42L, World.Environment.NORMAL, WorldType.NORMAL, new File(root, "world")));
    }

    @AfterEach
    void stop() throws InterruptedException {
        // Shuts down the scheduler and clears the statics so no tasks or plugin state carry into
        // the next test.
        server.getScheduler().shutdown();
        Reflection.of(null, EpicWorldGenerator.class).set("instance", null);
        EpicWorldGenerator.epicAPI = null;
    }

    // onWorldInit behind its hidden world-type name: the world's generator world, prepared
    private GeneratorWorld generatorWorld() {
        GeneratorWorld generatorWorld = WorldGeneratorRegistry.get(world);
        // prepare runs only on an unlocked generator world, so repeated calls in one test prepare
        // it once.
        if (!generatorWorld.isLocked()) {
            generatorWorld.prepare();
        }
        return generatorWorld;
    }

    // What injectChunkGenerator does after its hidden field names (the stand-in's fields named plainly)
    private NativeEpicChunkProvider2<?> injectBehindTheHiddenNames() {
        NativeEpicChunkProvider2<?> provider = new NativeEpicChunkProvider2<>(generatorWorld(), world, world.getSeed(), new OverworldChunkManager(generatorWorld()));
        ChunkProviderServer chunkProvider = world.getHandle().getChunkProviderServer();
        chunkProvider.chunkGenerator = provider;
        // The chunk scheduler holds its own generator reference. Setting only
        // chunkProvider.chunkGenerator would leave scheduled chunk tasks running on the previous
        // generator.
        Reflection.of(Reflection.of(chunkProvider, ChunkProviderServer.class).get("chunkScheduler"), ChunkTaskScheduler.class).set("generator", provider);
        return provider;
    }

    private ProtoChunk generated(int chunkX) {
        assertTrue(world.loadChunk(chunkX, 0, true));
        // This returns the proto-chunk for (chunkX, 0), which the load above has already
        // generated. Every chunk here lies in row z=0.
        return ((ChunkTaskScheduler) Reflection.of(world.getHandle().getChunkProviderServer(), ChunkProviderServer.class).get("chunkScheduler")).a(chunkX, 0, ChunkStatus.BASE);
    }

    // The first chunk along x, from a start, whose centre and corners lie in a biome of this kind
    private static int chunkOf(NativeEpicChunkProvider2<?> provider, Class<?> kind, int from) {
        // There is no upper bound: if no chunk wholly in this biome kind exists along z=0, the
        // search never returns.
        for (int chunkX = from; ; chunkX++) {
            boolean inside = true;
            // Checks the centre and all four corner columns, so a chunk straddling a biome border
            // is rejected and the search moves on.
            for (int[] column : new int[][] {{8, 8}, {0, 0}, {15, 0}, {0, 15}, {15, 15}}) {
                inside &= kind.isInstance(provider.getBiomeProvider().getBiomeAt((chunkX << 4) + column[0], column[1]));
            }
            if (inside) {
                return chunkX;
            }
        }
    }

    @Test
    void theServerGeneratesChunksThroughTheProviderStages() {
        // the injection and the look-ups stop at their hidden field names: the world keeps the vanilla generator
        bridge.injectChunkGenerator(generatorWorld(), world);
        assertInstanceOf(ChunkProviderGenerate.class, world.getHandle().getChunkProviderServer().chunkGenerator);
        assertNull(bridge.getChunkDataProvider(generatorWorld()));
        assertThrows(NullPointerException.class, () -> bridge.getBiomeData(world, 0, 0));

        NativeEpicChunkProvider2<?> provider = injectBehindTheHiddenNames();
        int seaLevel = generatorWorld().getSettings().getSeaLevel();
        int low = 0;
        // Scans chunks along x from 0. It stops at the first chunk whose cached height at that
        // index is at most four below sea level and whose centre biome is not natively painted, so
        // the water count below has low ground to find.
        while (provider.heightCache.get(low, 0)[136] > seaLevel - 4 || provider.getBiomeProvider().getBiomeAt((low << 4) + 8, 8).getBiomeSettings().isUseNativePainting()) {
            low++;
        }
        int desert = chunkOf(provider, DesertWorldPreset.class, 0), forest = chunkOf(provider, ForestWorldType.class, 0);
        int lowest = 255, highest = 0, sand = 0, grass = 0, water = 0, mobs = 0;
        for (int chunkX : new int[] {desert, forest, low}) {
            ProtoChunk chunk = generated(chunkX);
            assertSame(ChunkStatus.FULL, chunk.i());
            mobs += chunk.getEntities().size();
            for (int x = chunkX << 4; x < (chunkX << 4) + 16; x++) {
                for (int z = 0; z < 16; z++) {
                    GeneratedBiome biome = provider.getBiomeProvider().getBiomeAt(x, z);
                    int top = 255;
                    while (top >= 0 && world.getBlockAt(x, top, z).getType() == Material.AIR) {
                        top--;
                    }
                    // The generator's surface heightmap is one above the topmost non-air block.
                    // For example, a top of 70 gives 71, and an all-air column (top -1) gives 0.
                    assertEquals(top + 1, chunk.a(HeightMap.Type.WORLD_SURFACE_WG, x, z));
                    if (top < 0) {
                        // a natively painted biome paints only when live, a check on a hidden string
                        assertTrue(biome.getBiomeSettings().isUseNativePainting());
                        continue;
                    }
                    int ground = top;
                    // Steps down past non-solid blocks such as water or plants to reach the ground
                    // block.
                    while (!world.getBlockAt(x, ground, z).getType().isSolid()) {
                        ground--;
                    }
                    lowest = Math.min(lowest, ground);
                    highest = Math.max(highest, ground);
                    Material surface = world.getBlockAt(x, ground, z).getType();
                    sand += biome instanceof DesertWorldPreset && surface == Material.SAND ? 1 : 0;
                    grass += biome instanceof ForestWorldType && surface == Material.GRASS_BLOCK ? 1 : 0;
                    // Ground below sea level must be covered by water at sea level.
                    if (ground < seaLevel) {
                        assertEquals(Material.WATER, world.getBlockAt(x, seaLevel, z).getType());
                        water++;
                    }
                    // the column's vanilla biome is one of its biome's native biomes (pickBiomeId, then the registry)
                    org.bukkit.block.Biome vanilla = world.getBiome(x, z);
                    assertTrue(biome.getBiomeSettings().getNativeBiomes().stream().anyMatch(entry -> entry.getBiome() == vanilla));
                }
            }
        }
        // 128 is half the 256 columns of one chunk. The message lists every measured value so a
        // failure shows which bound was missed.
        assertTrue(highest - lowest > 10 && sand > 128 && grass > 128 && water > 64 && mobs > 0, lowest + ".." + highest + " " + sand + " " + grass + " " + water + " " + mobs);

        // decoration: a forest that takes the vegetal stage grows its vanilla biome's grass on grass blocks
        forest = chunkOf(provider, ForestWorldType.class, Math.max(low, Math.max(desert, forest)) + 3);
        // This changes the biome's shared settings, so it only affects chunks generated after this
        // point.
        provider.getBiomeProvider().getBiomeAt((forest << 4) + 8, 8).getBiomeSettings().getDecorationStages().add(DecorationStage.VEGETAL_DECORATION);
        int plants = 0;
        // 32 by 32 columns cover four chunks (x from forest to forest+1, z 0 and 1), each loaded
        // so decoration has its neighbours.
        for (int x = forest << 4; x < (forest << 4) + 32; x++) {
            for (int z = 0; z < 32; z++) {
                world.loadChunk(x >> 4, z >> 4, true);
                int y = 255;
                while (y > 0 && world.getBlockAt(x, y, z).getType() == Material.AIR) {
                    y--;
                }
                // GRASS is the plant and GRASS_BLOCK is the ground beneath it; a plant counts only
                // when it stands on a grass block.
                plants += world.getBlockAt(x, y, z).getType() == Material.GRASS && world.getBlockAt(x, y - 1, z).getType() == Material.GRASS_BLOCK ? 1 : 0;
            }
        }
        assertTrue(plants > 0);
    }

    // A vanilla carver's fields are looked up by hidden names: the carving stage reports it and the chunk is still made
    @Test
    void carvingStopsAtTheHiddenCarverFieldNames() {
        NativeEpicChunkProvider2<?> provider = injectBehindTheHiddenNames();
        // The returned list is the biome's own carver list, so the added cave carver takes part in
        // generation until the finally block removes it for later tests.
        List<WorldGenCarverWrapper<?>> carvers = provider.getWorldChunkManager().getBiome(new BlockPosition(8, 0, 8), null).a(WorldGenStage.Features.AIR);
        WorldGenCarverWrapper<?> caves = new WorldGenCarverWrapper<>(new WorldGenCaves(), WorldGenFeatureConfiguration.e);
        carvers.add(caves);
        try {
            ProtoChunk chunk = generated(0);
            assertSame(ChunkStatus.FULL, chunk.i());
            // The chunk records no carving, even though a cave carver was added.
            assertTrue(chunk.a(WorldGenStage.Features.AIR).isEmpty());
        } finally {
            carvers.remove(caves);
        }
    }

    // The decoration stage hands the chunk to the region writer, whose constructor reads the region's chunks through a
    // field with a hidden name: the provider's catch reports that failure as a bug, and the chunk still completes
    @Test
    void decorationReachesTheRegionWriterWhichStopsAtItsHiddenFieldName() {
        injectBehindTheHiddenNames();
        List<LogRecord> reports = new ArrayList<>();
        Handler handler = new Handler() {
            @Override
            public void publish(LogRecord record) {
                reports.add(record);
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        };
        // The handler is removed in finally so it never outlives this test.
        plugin.getLogger().addHandler(handler);
        try {
            assertSame(ChunkStatus.FULL, generated(0).i());
        } finally {
            plugin.getLogger().removeHandler(handler);
        }
        // Only the first log record is checked; get(0) throws if nothing was logged.
        Throwable failure = reports.get(0).getThrown();
        assertEquals(Level.SEVERE, reports.get(0).getLevel());
        assertEquals("java.lang.NoSuchFieldException: ", failure.getMessage());
        assertTrue(Arrays.stream(failure.getStackTrace()).anyMatch(frame -> frame.getClassName().equals(DeferredRegionWriter.class.getName()) && frame.getMethodName().equals("<init>")));
    }

    private boolean persistent(int x, int y, int z) {
        return world.getBlockAt(x, y, z).getBlockData().getAsString().contains("persistent=true");
    }

    // Breaking a log (onBlockBreak, registered as the start-up behind the licence does) re-sets it and makes the
    // persistent leaves around it decayable; a sapling's tree set through applyBlockStates gets persistent leaves
    @Test
    void logBreakAndSaplingTreeThroughTheBridge() {
        plugin.setEnabled(true);
        server.getPluginManager().registerEvents(plugin, plugin);
        bridge.setBlockRaw(world, 4, 64, 4, Material.OAK_LOG, false);
        bridge.setPersistentBlock(world, Material.OAK_LEAVES, (byte) 0, 5, 65, 4);
        assertTrue(persistent(5, 65, 4));
        // The event carries no player.
        server.getPluginManager().callEvent(new BlockBreakEvent(world.getBlockAt(4, 64, 4), null));
        assertEquals(Material.OAK_LOG, world.getBlockAt(4, 64, 4).getType());
        assertFalse(persistent(5, 65, 4));
        assertFalse(bridge.isBlockEmpty(world, 4, 64, 4));

        StructureObject tree = new StructureObject();
        // Offsets are subtracted from the origin. From (8, 80, 8), the leaves at (1, -1, 0) land
        // at (7, 81, 8).
        tree.blocks = new StructureObject.SOBlock[] {tree.new SOBlock(0, 0, 0, null, "minecraft:oak_log"), tree.new SOBlock(1, -1, 0, null, "minecraft:oak_leaves")};
        StructureObject.applyBlockStates(tree.getBlockStates(world, new Random(1), 8, 80, 8, false), new Random(1));
        assertEquals(Material.OAK_LEAVES, world.getBlockAt(7, 81, 8).getType());
        assertTrue(persistent(7, 81, 8));
    }

    // The tile-entity text uses a charset whose name is hidden: no text is given, and none is applied
    @Test
    void tileEntityDataStopsAtTheHiddenCharsetName() {
        bridge.setBlockRaw(world, 3, 65, 3, Material.CHEST, false);
        TileEntity chest = world.getHandle().getTileEntity(new BlockPosition(3, 65, 3));
        NBTTagCompound data = new NBTTagCompound();
        data.setString("LootTable", "chests/simple_dungeon");
        chest.load(data);
        // Snapshot of the chest's data, compared after the set call to show nothing changed.
        NBTTagCompound before = chest.aa_();
        assertNull(bridge.getTileEntityData(world.getBlockAt(3, 65, 3)));
        bridge.setTileEntityData(world, 3, 65, 3, "text");
        assertEquals(before, chest.aa_());
    }

    static class Base {
        transient int level = 1;
    }

    /**
     * Shadow redeclares level, hiding Base's transient field of the same name.
     */
    static class Shadow extends Base {
        int level = 2;
        String name;
    }

    // JSON: settings round-trip (also from a reader); a field that shadows a superclass field is neither read nor written
    @Test
    void jsonRoundTripSkipsShadowingFields() {
        GeneratorSettings settings = new GeneratorSettings();
        settings.setRarity(3.5);
        String json = bridge.toJson(settings);
        assertEquals(3.5, bridge.fromJson(json, GeneratorSettings.class).getRarity());
        assertEquals(json, bridge.toJson(bridge.fromJsonReader(new BufferedReader(new StringReader(json)), GeneratorSettings.class)));
        Shadow shadow = bridge.fromJson("{\"level\":5,\"name\":\"x\"}", Shadow.class);
        // level stays at its initializer 2 because the JSON value 5 is skipped.
        assertEquals(2, shadow.level);
        assertEquals("x", shadow.name);
        assertFalse(bridge.toJson(shadow).contains("level"));
    }

    // Biome ids and names through the registry (an unknown name is no biome), the border, the chunk data
    @Test
    void lookupsAndChunkData() {
        assertEquals(Biome.DESERT, bridge.getBiomeById(bridge.getBiomeId(Biome.DESERT)));
        assertEquals(Biome.JUNGLE, bridge.getBiomeByName("Jungle"));
        assertNull(bridge.getBiomeByName("no_such_biome"));
        world.getWorldBorder().setSize(3000);
        assertEquals(3000, bridge.getWorldBorderSize(world));

        ChunkData data = bridge.createChunkData(2, 3);
        data.setBlockMaterial(4, 70, 5, Material.SANDSTONE);
        // The cast holds because this version's createChunkData returns a ProtoChunkWrapper.
        ProtoChunk chunk = ((ProtoChunkWrapper) data).getProtoChunk();
        assertEquals("sandstone", chunk.getType(new BlockPosition(4, 70, 5)).getBlock().getName());
        // The second argument of createChunkData becomes the chunk's z.
        assertEquals(3, chunk.getPos().z);
        ChunkData empty = bridge.createEmptyChunkData();
        empty.setBlockMaterial(4, 70, 5, Material.SAND);
        assertEquals(Material.SAND, empty.getMaterial(4, 70, 5));
        assertInstanceOf(NativeBlockStore.class, bridge.createBlockStore());
    }

    // The natively painted biome's generator puts its vanilla surface on the chunk's stone and reads
    // heights from the vanilla noise; its vanilla biome id is its native biome's
    @Test
    void nativeBiomePaintsTheVanillaSurfaceAndPicksTheNativeBiomeId() {
        GeneratorWorld generatorWorld = generatorWorld();
        GeneratorSettings settings = generatorWorld.getBiomes()[2].getBiomeSettings();
        assertTrue(settings.isUseNativePainting());
        BiomeChunkGenerator provider = (BiomeChunkGenerator) generatorWorld.getBiomes()[2].resolveNativeBiome(settings.getNativeBiome());
        ProtoChunk chunk = new ProtoChunk(1, 1, null);
        ChunkData data = new ProtoChunkWrapper(chunk);
        // A stone column from y 1 to 70. Painting turns its top into grass and the block below
        // into dirt.
        for (int y = 1; y <= 70; y++) {
            data.setBlockMaterial(5, y, 5, Material.STONE);
        }
        provider.applyChunk(1, 1, data, 5, 5);
        assertEquals("grass_block", chunk.getType(new BlockPosition(5, 70, 5)).getBlock().getName());
        assertEquals("dirt", chunk.getType(new BlockPosition(5, 69, 5)).getBlock().getName());
        float height = provider.getHeightAt(null, null, 20, 20, 0, 0, 0);
        // The range bounds the noise height for column (20, 20).
        assertTrue(height >= 56 && height <= 73, "height " + height);
        assertEquals(bridge.getBiomeId(settings.getNativeBiome()), settings.pickBiomeId(new Random(3)));
    }

    // The NBT scan reads the folder its hidden path parts name (the container's path joined to the world's name): it prints
    // each file's keys, and fails on a missing folder
    @Test
    void nbtWorldScanPrintsTheKeysOfEachFile() throws Exception {
        // Appends "scan" to the container path with no separator. A container at root/worlds gives
        // root/worldsscan, which is where the scanner looks for the world named "scan".
        File folder = new File(server.getWorldContainer().getAbsolutePath() + "scan");
        folder.mkdirs();
        NBTTagCompound level = new NBTTagCompound();
        level.setInt("SpawnX", 12);
        // level.dat is written gzip-compressed, as the scanner reads it.
        try (DataOutputStream out = new DataOutputStream(new GZIPOutputStream(new FileOutputStream(new File(folder, "level.dat"))))) {
            NBTCompressedStreamTools.a(level, out);
        }
        PrintStream console = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Captures standard output and restores it in finally, so a failing scan cannot leave
        // System.out redirected.
        System.setOut(new PrintStream(printed, true));
        try {
            new NbtWorldScanner().scanWorld("scan", false);
        } finally {
            System.setOut(console);
        }
        assertTrue(printed.toString().contains("level.dat") && printed.toString().contains("SpawnX"), printed.toString());
        assertThrows(NullPointerException.class, () -> new NbtWorldScanner().scanWorld("missing", false));
    }
}
