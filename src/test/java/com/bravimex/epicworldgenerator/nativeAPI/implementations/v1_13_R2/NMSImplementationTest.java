/*
 * Runs the 1.13 NMSImplementation against a CraftServer and CraftWorld built in a temporary
 * folder. The plug-in instance is set by reflection and the bridge is installed as
 * EpicWorldGenerator.epicAPI. Each test exercises one group of bridge services: tile-entity data,
 * JSON, biome ids, block stores, generator injection, world scanning, persistent leaves or native
 * biome painting. It then checks either the world state left behind or where the call stops with
 * null or an exception. Both static fields are cleared after each test.
 */
package com.bravimex.epicworldgenerator.nativeAPI.implementations.v1_13_R2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bravimex.epicworldgenerator.EpicWorldGenerator;
import com.bravimex.epicworldgenerator.nativeAPI.ChunkData;
import com.bravimex.epicworldgenerator.nativeAPI.implementations.v1_13_R2.generator.NativeBlockStore;
import com.bravimex.epicworldgenerator.nativeAPI.implementations.v1_13_R2_2.generator.BiomeChunkGenerator;
import com.bravimex.epicworldgenerator.nativeAPI.implementations.v1_13_R2_2.generator.ProtoChunkWrapper;
import com.bravimex.epicworldgenerator.structures.StructureObject;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.Arrays;
import java.util.Random;
import java.util.zip.GZIPOutputStream;

import bravimex.CustomBiomeType;
import bravimex.EwgChunkGenerator;
import bravimex.GeneratedBiome;
import bravimex.GeneratorWorld;
import bravimex.Reflection;
import bravimex.SettingsManager;
import bravimex.WorldGeneratorRegistry;
import bravimex.WorldSettings;

import net.minecraft.server.v1_13_R2.BlockPosition;
import net.minecraft.server.v1_13_R2.ChunkProviderGenerate;
import net.minecraft.server.v1_13_R2.IRegistry;
import net.minecraft.server.v1_13_R2.NBTCompressedStreamTools;
import net.minecraft.server.v1_13_R2.NBTTagCompound;
import net.minecraft.server.v1_13_R2.ProtoChunk;
import net.minecraft.server.v1_13_R2.TileEntity;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.TreeType;
import org.bukkit.World;
import org.bukkit.WorldType;
import org.bukkit.block.Biome;
import org.bukkit.block.BlockState;
import org.bukkit.craftbukkit.v1_13_R2.CraftServer;
import org.bukkit.craftbukkit.v1_13_R2.CraftWorld;
import org.bukkit.craftbukkit.v1_13_R2.block.CraftBlock;
import org.bukkit.craftbukkit.v1_13_R2.util.CraftMagicNumbers;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.host.HostPlayer;
import org.bukkit.plugin.PluginDescriptionFile;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// The 1.13 bridge's services on a stand-in 1.13 world, and the plug-in's jobs that go through the bridge.
class NMSImplementationTest {
    @TempDir
    File root;

    private CraftServer server;
    private EpicWorldGenerator plugin;
    private CraftWorld world;
    /**
     * JUnit builds a new test-class instance for each test method by default, so every test gets a
     * fresh bridge.
     */
    private final NMSImplementation bridge = new NMSImplementation();

    @BeforeEach
    void startHost() throws IOException {
        server = new CraftServer(root);
        Bukkit.setServer(server);
        plugin = new EpicWorldGenerator();
        try (InputStream yml = EpicWorldGenerator.class.getResourceAsStream("/plugin.yml")) {
            plugin.init(server, new PluginDescriptionFile(yml), new File(root, "plugins/EpicWorldGenerator"));
        }
        server.getPluginManager().addPlugin(plugin);
        world = (CraftWorld) server.createWorld(new CraftWorld("world", 7L, World.Environment.NORMAL, WorldType.NORMAL, new File(root, "world")));
        // onLoad behind its hidden error-tracking address and version list
        Reflection.of(null, EpicWorldGenerator.class).set("instance", plugin);
        // Plug-in code that reaches the bridge statically gets this same object, so the plug-in
        // jobs below and the direct bridge calls act on one bridge.
        EpicWorldGenerator.epicAPI = bridge;
    }

    @AfterEach
    void stopHost() throws InterruptedException {
        server.getPluginManager().disablePlugin(plugin);
        server.getScheduler().shutdown();
        Reflection.of(null, EpicWorldGenerator.class).set("instance", null);
        // Without this reset, a later test could reach this test's bridge through the static
        // field.
        EpicWorldGenerator.epicAPI = null;
    }

    /**
     * Returns the full block-data string, states included, so the leaf tests can compare distance
     * and persistent exactly.
     */
    private String blockData(int x, int y, int z) {
        return world.getBlockAt(x, y, z).getBlockData().getAsString();
    }

    @Test
    void tileEntityDataStopsAtTheHiddenCharset() {
        // Setting a chest raw creates a tile entity at 1,90,1. Its NBT, read through aa_(), is
        // captured before the bridge calls.
        bridge.setBlockRaw(world, 1, 90, 1, Material.CHEST, false);
        TileEntity chest = world.getHandle().getTileEntity(new BlockPosition(1, 90, 1));
        NBTTagCompound before = chest.aa_();
        assertNull(bridge.getTileEntityData(world.getBlockAt(1, 90, 1)));
        bridge.setTileEntityData(world, 1, 90, 1, "data");
        // The write leaves the chest's NBT equal to what it was before, and the read above
        // returned null.
        assertEquals(before, chest.aa_());
    }

    static class Base {
        /**
         * Base's copy is transient. Shadowing redeclares a field of the same name without that
         * modifier.
         */
        transient int value = 1;
    }

    static class Shadowing extends Base {
        int value;
    }

    // A settings object round-trips; a field named like a superclass field is neither written nor read back
    @Test
    void jsonRoundTripsAndSkipsFieldsThatShadowASuperclassField() {
        WorldSettings settings = new WorldSettings();
        settings.overrideSaplings = true;
        settings.saplingTreeMap.put(TreeType.BIG_TREE, Arrays.asList("oak", "birch"));
        String json = bridge.toJson(settings);
        WorldSettings read = bridge.fromJson(json, WorldSettings.class);
        assertTrue(read.overrideSaplings);
        // The TreeType-keyed map of name lists must come back equal from both fromJson and
        // fromJsonReader.
        assertEquals(settings.saplingTreeMap, read.saplingTreeMap);
        assertEquals(settings.saplingTreeMap, bridge.fromJsonReader(new BufferedReader(new StringReader(json)), WorldSettings.class).saplingTreeMap);
        Shadowing shadowing = new Shadowing();
        shadowing.value = 5;
        String written = bridge.toJson(shadowing);
        // The shadowing object writes as {} and reads back with value 0, the int default, so the 5
        // set on it is lost.
        assertEquals("{}", written);
        assertEquals(0, bridge.fromJson(written, Shadowing.class).value);
    }

    @Test
    void biomesAreLookedUpInTheServerRegistry() {
        int id = bridge.getBiomeId(Biome.DESERT);
        // The id is the server biome registry's number for the BiomeBase that CraftBlock maps
        // DESERT to. getBiomeById reverses it.
        assertEquals(IRegistry.BIOME.a(CraftBlock.biomeToBiomeBase(Biome.DESERT)), id);
        assertEquals(Biome.DESERT, bridge.getBiomeById(id));
        assertEquals(Biome.JUNGLE, bridge.getBiomeByName("JUNGLE"));
        assertNull(bridge.getBiomeByName("nowhere"));
        // The bridge reports the world border's double size cast to int.
        assertEquals((int) world.getWorldBorder().getSize(), bridge.getWorldBorderSize(world));
    }

    @Test
    void structureSettingsAreThisVersions() {
        // Only createBlockStore's type is checked here. The legacy lookup below throws
        // NullPointerException because no block is found.
        assertInstanceOf(NativeBlockStore.class, bridge.createBlockStore());
        // a legacy block id is looked up in the legacy table, whose keys are hidden: no block is found
        assertThrows(NullPointerException.class, () -> bridge.createBlockStore().addLegacyBlock(1, 0, 0));
    }

    @Test
    void theWorldLookUpsStopAtTheHiddenFieldNames() {
        WorldGeneratorRegistry.register(EwgChunkGenerator.class, World.Environment.NORMAL);
        GeneratorWorld generatorWorld = WorldGeneratorRegistry.get(world);
        generatorWorld.prepare();
        // register and prepare run first so the GeneratorWorld exists before injection.
        bridge.injectChunkGenerator(generatorWorld, world);
        // After injection the chunk provider still holds a ChunkProviderGenerate.
        assertInstanceOf(ChunkProviderGenerate.class, world.getHandle().getChunkProviderServer().chunkGenerator);
        assertNull(bridge.getChunkDataProvider(generatorWorld));
        assertNull(bridge.getBiomeSource(world));
        // The data-provider and biome-source lookups return null, and getBiomeData throws.
        assertThrows(NullPointerException.class, () -> bridge.getBiomeData(world, 0, 0));
    }

    @Test
    void theWorldScanStopsAtItsHiddenPathButReadsAWorldFile() throws IOException {
        NbtWorldScanner scanner = new NbtWorldScanner();
        // scanWorld fails with NullPointerException before reading anything, so readNbtFile is
        // tested on its own.
        assertThrows(NullPointerException.class, () -> scanner.scanWorld("world", false));
        // behind the path: each file's NBT is read
        NBTTagCompound level = new NBTTagCompound();
        level.setInt("SpawnX", 12);
        level.setString("LevelName", "world");
        File file = new File(root, "level.dat");
        try (DataOutputStream out = new DataOutputStream(new GZIPOutputStream(new FileOutputStream(file)))) {
            // The file is gzip-compressed NBT written by the server's own writer, so readNbtFile
            // must decompress it.
            NBTCompressedStreamTools.a(level, out);
        }
        // Only the key set is compared: SpawnX and LevelName must both be read back.
        assertEquals(level.getKeys(), scanner.readNbtFile(file).getKeys());
    }

    @Test
    void breakingALogMakesThePersistentLeavesNearbyDecayable() {
        // the listener registration of the start-up behind the licence
        SettingsManager.load();
        // Settings are loaded and the plug-in enabled before registerEvents, in the same order as
        // the full start-up.
        plugin.setEnabled(true);
        server.getPluginManager().registerEvents(plugin, plugin);
        world.getBlockAt(100, 70, 100).setType(Material.OAK_LOG);
        // The leaves are persistent, one block east and two above the log, so normally they would
        // never decay.
        bridge.setPersistentBlock(world, Material.OAK_LEAVES, (byte) 0, 101, 72, 100);
        server.getPluginManager().callEvent(new BlockBreakEvent(world.getBlockAt(100, 70, 100), new HostPlayer("player")));
        assertEquals(Material.OAK_LOG, world.getBlockAt(100, 70, 100).getType());
        // After the break the log is set again. The nearby leaves lose persistence and take
        // distance 4, so they can decay.
        assertEquals("minecraft:oak_leaves[distance=4,persistent=false]", blockData(101, 72, 100));
    }

    @Test
    void aSaplingsTreeIsSetWithPersistentLeaves() {
        // The states are captured from the world and changed only in memory. applyBlockStates is
        // what writes them.
        BlockState log = world.getBlockAt(30, 80, 30).getState();
        log.setType(Material.OAK_LOG);
        BlockState leaves = world.getBlockAt(30, 81, 30).getState();
        leaves.setType(Material.OAK_LEAVES);
        StructureObject.applyBlockStates(Arrays.asList(log, leaves), new Random(1));
        assertEquals(Material.OAK_LOG, world.getBlockAt(30, 80, 30).getType());
        // The log is set as given, and the leaves come out persistent with distance 7.
        assertEquals("minecraft:oak_leaves[distance=7,persistent=true]", blockData(30, 81, 30));
    }

    @Test
    void aNativelyPaintedBiomeResolvesItsVanillaPainterThroughThisVersion() {
        WorldGeneratorRegistry.register(EwgChunkGenerator.class, World.Environment.NORMAL);
        GeneratorWorld generatorWorld = WorldGeneratorRegistry.get(world);
        generatorWorld.prepare();
        // Uses the first biome that is a CustomBiomeType. get() throws if the prepared world has
        // none.
        GeneratedBiome custom = Arrays.stream(generatorWorld.getBiomes()).filter(CustomBiomeType.class::isInstance).findFirst().get();
        // The chunk is filled with stone up to y 69 so that painting has a surface to work on.
        ProtoChunk chunk = new ProtoChunk(4, 4, null);
        ChunkData data = new ProtoChunkWrapper(chunk);
        for (int x = 0; x < 16; x++) {
            for (int z = 0; z < 16; z++) {
                for (int y = 0; y < 70; y++) {
                    data.setBlockMaterial(x, y, z, Material.STONE);
                }
            }
        }
        // the painting runs only on a live plug-in (a hidden name): it resolves its vanilla biome through the bridge, then stops
        assertTrue(custom.generateNative(4, 4, data, 0, 0));
        assertInstanceOf(BiomeChunkGenerator.class, custom.getNativeBiome());
        // generateNative returned true and cached a BiomeChunkGenerator on the biome. The top
        // stone at y 69 is still stone, so no surface was painted.
        assertEquals(Material.STONE, CraftMagicNumbers.getMaterial(chunk.getType(new BlockPosition(0, 69, 0)).getBlock()));
    }
}
