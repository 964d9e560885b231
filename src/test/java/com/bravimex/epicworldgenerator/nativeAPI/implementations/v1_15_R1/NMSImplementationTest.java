package com.bravimex.epicworldgenerator.nativeAPI.implementations.v1_15_R1;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bravimex.epicworldgenerator.EpicWorldGenerator;
import com.bravimex.epicworldgenerator.nativeAPI.ChunkData;
import com.bravimex.epicworldgenerator.nativeAPI.implementations.v1_15_R1.generator.BiomeChunkGenerator;
import com.bravimex.epicworldgenerator.nativeAPI.implementations.v1_15_R1.generator.NativeBlockStore;
import com.bravimex.epicworldgenerator.nativeAPI.implementations.v1_15_R1.generator.ProtoChunkWrapper;
import com.bravimex.epicworldgenerator.structures.StructureObject;
import com.bravimex.epicworldgenerator.structures.StructureSettings;
import com.google.gson.FieldAttributes;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.util.Random;
import java.util.zip.GZIPOutputStream;

import bravimex.EwgChunkGenerator;
import bravimex.GeneratedBiome;
import bravimex.GeneratorSettings;
import bravimex.GeneratorWorld;
import bravimex.Reflection;
import bravimex.WorldGeneratorRegistry;

import net.minecraft.server.v1_15_R1.BlockLeaves;
import net.minecraft.server.v1_15_R1.BlockPosition;
import net.minecraft.server.v1_15_R1.IBlockData;
import net.minecraft.server.v1_15_R1.NBTCompressedStreamTools;
import net.minecraft.server.v1_15_R1.NBTTagCompound;
import net.minecraft.server.v1_15_R1.TileEntity;
import net.minecraft.server.v1_15_R1.WorldServer;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Biome;
import org.bukkit.craftbukkit.v1_15_R1.CraftServer;
import org.bukkit.craftbukkit.v1_15_R1.CraftWorld;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Exercises the 1.15 bridge against a live world: blocks, leaves, objects, JSON, biomes, chunk
 * data and the NBT scan.
 */
class NMSImplementationTest {

    @TempDir
    File root;

    CraftServer server;
    EpicWorldGenerator plugin;
    NMSImplementation bridge;
    WorldServer handle;
    CraftWorld world;

    // The host's start on a 1.15 server; onLoad stops at its hidden Sentry address and version list, so what it would
    // set (the plug-in instance, the bridge it would pick) is set here
    @BeforeEach
    void start() throws Exception {
        server = new CraftServer(new File(root, "worlds"));
        Bukkit.setServer(server);
        plugin = new EpicWorldGenerator();
        // The plug-in folder sits beside the world container, so the scan test's folder under the
        // container is not confused with it.
        File dataFolder = new File(new File(root, "plugins"), "EpicWorldGenerator");
        dataFolder.mkdirs();
        plugin.init(server, new PluginDescriptionFile("EpicWorldGenerator", "1.0", EpicWorldGenerator.class.getName(), "STARTUP"), dataFolder);
        Reflection.of(null, EpicWorldGenerator.class).set("instance", plugin);
        bridge = new NMSImplementation();
        EpicWorldGenerator.epicAPI = bridge;
        handle = new WorldServer("bridge", 99L, World.Environment.NORMAL, new File(root, "bridge"));
        world = handle.getWorld();
        server.createWorld(world);
        // Chunk 0, 0 is loaded so the blocks set near the origin land in a live chunk.
        world.loadChunk(0, 0, true);
    }

    @AfterEach
    void stop() throws Exception {
        EpicWorldGenerator.epicAPI = null;
        // The static instance is cleared as well, so no plug-in object outlives the test.
        Reflection.of(null, EpicWorldGenerator.class).set("instance", null);
    }

    private IBlockData state(int x, int y, int z) {
        return handle.getType(new BlockPosition(x, y, z));
    }

    // Breaking a log (onBlockBreak) re-sets it and makes the persistent leaves around it decayable (set with
    // update: distance 4); persistent leaves and logs count as taken, other leaves and plain blocks do not
    @Test
    void breakingALogMakesNearbyPersistentLeavesDecayable() {
        // the host enables the plug-in before onEnable, whose listener registration comes behind the licence check
        plugin.setEnabled(true);
        server.getPluginManager().registerEvents(plugin, plugin);
        bridge.setBlockRaw(world, 4, 64, 4, Material.OAK_LOG, false);
        bridge.setBlockRaw(world, 3, 64, 4, Material.STONE, false);
        bridge.setPersistentBlock(world, Material.OAK_LEAVES, (byte) 0, 5, 65, 4);
        // Four above and two across from the log, still within reach of the break handler.
        bridge.setPersistentBlock(world, Material.BIRCH_LEAVES, (byte) 0, 4, 68, 6);
        assertTrue(state(5, 65, 4).get(BlockLeaves.PERSISTENT));
        // Persistent leaves keep the maximum distance 7 until the break handler sets them.
        assertEquals(7, state(5, 65, 4).get(BlockLeaves.DISTANCE));
        assertTrue(bridge.isBlockEmpty(world, 5, 65, 4));

        // The event has no player; the handler gets only the block.
        server.getPluginManager().callEvent(new BlockBreakEvent(world.getBlockAt(4, 64, 4), null));

        assertEquals(Material.OAK_LOG, world.getBlockAt(4, 64, 4).getType());
        assertFalse(state(5, 65, 4).get(BlockLeaves.PERSISTENT));
        // Distance 4 is set outright, not worked out from the nearest log.
        assertEquals(4, state(5, 65, 4).get(BlockLeaves.DISTANCE));
        assertFalse(state(4, 68, 6).get(BlockLeaves.PERSISTENT));
        assertEquals(Material.BIRCH_LEAVES, world.getBlockAt(4, 68, 6).getType());
        // Once no longer persistent, the leaves stop counting for isBlockEmpty.
        assertFalse(bridge.isBlockEmpty(world, 5, 65, 4));
        assertTrue(bridge.isBlockEmpty(world, 4, 64, 4));
        assertFalse(bridge.isBlockEmpty(world, 3, 64, 4));
    }

    private static StructureObject tree() {
        StructureObject object = new StructureObject();
        object.setName("tree");
        object.blocks = new StructureObject.SOBlock[] { object.new SOBlock(0, 0, 0, null, "minecraft:oak_log"),
                object.new SOBlock(0, -1, 0, null, "minecraft:oak_log"), object.new SOBlock(1, -1, 0, null, "minecraft:oak_leaves"),
                object.new SOBlock(0, -2, -1, null, "minecraft:oak_stairs[facing=east]") };
        return object;
    }

    // An object generated through this version's WorldAccess over the live world (a chunk it needs is generated
    // first) places every block, with its properties, through the block store
    @Test
    void structureObjectPlacesEveryBlockThroughTheBridge() {
        WorldGeneratorRegistry.register(EwgChunkGenerator.class, World.Environment.NORMAL);
        GeneratorWorld generatorWorld = WorldGeneratorRegistry.get(world);
        StructureObject object = tree();
        StructureSettings settings = new StructureSettings();
        settings.setAllowRotation(false);
        object.generate(settings, generatorWorld, bridge.getWorldAccess(world), new Random(5), 16, 70, 40);
        for (StructureObject.SOBlock block : object.blocks) {
            // Placed at origin minus offset: the log at 0, -1, 0 lands at 16, 71, 40 and the
            // stairs at 0, -2, -1 at 16, 72, 41.
            assertEquals(block.getMaterial(), world.getBlockAt(16 - block.x, 70 - block.y, 40 - block.z).getType());
        }
        assertEquals("minecraft:oak_stairs[facing=east]", world.getBlockAt(16, 72, 41).getBlockData().getAsString());
        // x 16 and z 40 fall in chunk 1, 2 (16 >> 4, 40 >> 4), which the placement generated.
        assertTrue(world.isChunkGenerated(1, 2));
        assertInstanceOf(NativeBlockStore.class, object.getBlockStore());
    }

    // A sapling's tree set through applyBlockStates gets persistent leaves from the bridge
    @Test
    void appliedTreeStatesGetPersistentLeaves() {
        // Origin 8, 80, 8: the leaves at offset 1, -1, 0 land at 7, 81, 8.
        StructureObject.applyBlockStates(tree().getBlockStates(world, new Random(1), 8, 80, 8, false), new Random(1));
        assertEquals(Material.OAK_LOG, world.getBlockAt(8, 80, 8).getType());
        assertEquals(Material.OAK_LEAVES, world.getBlockAt(7, 81, 8).getType());
        assertTrue(state(7, 81, 8).get(BlockLeaves.PERSISTENT));
    }

    // The tile-entity data is turned into text with a charset whose name is hidden: getTileEntityData gives null and
    // setTileEntityData leaves the entity as it was
    @Test
    void tileEntityDataStopsAtTheHiddenCharsetName() {
        TileEntity chest = new TileEntity("chest", new BlockPosition(3, 65, 3));
        NBTTagCompound data = chest.b();
        data.setString("LootTable", "chests/simple_dungeon");
        chest.load(data);
        handle.setTileEntity(new BlockPosition(3, 65, 3), chest);

        assertNull(bridge.getTileEntityData(world.getBlockAt(3, 65, 3)));
        bridge.setTileEntityData(world, 3, 65, 3, "text");
        assertEquals("chests/simple_dungeon", chest.b().getString("LootTable"));
        // The key count is unchanged, so the failed set neither added nor removed entries.
        assertEquals(5, chest.b().getKeys().size());
    }

    static class Base {
        int level = 1;
    }

    static class Shadow extends Base {
        int level = 2;
        String name;
    }

    // JSON through Gson: settings round-trip (also from a reader); the exclusion strategy skips, on writing and reading, a
    // field that shadows a field of a superclass, and no other
    @Test
    void jsonRoundTripSkipsShadowingFields() throws Exception {
        GeneratorSettings settings = new GeneratorSettings();
        settings.setRarity(3.5);
        settings.setUseVillages(!settings.isUseVillages());
        String json = bridge.toJson(settings);
        GeneratorSettings read = bridge.fromJson(json, GeneratorSettings.class);
        assertEquals(3.5, read.getRarity());
        assertEquals(settings.isUseVillages(), read.isUseVillages());
        assertEquals(json, bridge.toJson(bridge.fromJsonReader(new BufferedReader(new StringReader(json)), GeneratorSettings.class)));
        // Shadow.level shadows Base.level and is skipped, so the output holds Base's 1; the null
        // name is left out by Gson's default.
        assertEquals("{\n  \"level\": 1\n}", bridge.toJson(new Shadow()));
        // The 3 goes into Base.level, read through the cast because Shadow.level is skipped.
        assertEquals(3, ((Base) bridge.fromJson("{\"level\": 3}", Shadow.class)).level);

        SuperclassFieldExclusion strategy = new SuperclassFieldExclusion();
        assertTrue(strategy.shouldSkipField(new FieldAttributes(Shadow.class.getDeclaredField("level"))));
        assertFalse(strategy.shouldSkipField(new FieldAttributes(Shadow.class.getDeclaredField("name"))));
        assertFalse(strategy.shouldSkipField(new FieldAttributes(Base.class.getDeclaredField("level"))));
    }

    // Biome ids and names through the server's registry; an unknown name or id is no biome
    @Test
    void biomeLookupsGoThroughTheRegistry() {
        int desert = bridge.getBiomeId(Biome.DESERT);
        assertTrue(desert >= 0);
        assertEquals(Biome.DESERT, bridge.getBiomeById(desert));
        assertEquals(Biome.DESERT, bridge.getBiomeByName("Desert"));
        assertNull(bridge.getBiomeByName("no_such_biome"));
        // A negative id gives null rather than throwing.
        assertNull(bridge.getBiomeById(-5));
        world.getWorldBorder().setSize(3000);
        assertEquals(3000, bridge.getWorldBorderSize(world));
    }

    // Chunk data of this version writes into the server's chunk (the empty one holds its blocks alone)
    @Test
    void chunkDataWritesIntoTheServersChunk() {
        ChunkData data = bridge.createChunkData(2, 3);
        data.setBlockMaterial(4, 70, 5, Material.SANDSTONE);
        assertEquals(Material.SANDSTONE, data.getMaterial(4, 70, 5));
        assertEquals("sandstone", ((ProtoChunkWrapper) data).getProtoChunk().getType(new BlockPosition(4, 70, 5)).getBlock().getName());
        assertEquals(2, ((ProtoChunkWrapper) data).getProtoChunk().getPos().x);

        ChunkData empty = bridge.createEmptyChunkData();
        empty.setBlockMaterial(4, 70, 5, Material.SAND);
        assertEquals(Material.SAND, empty.getMaterial(4, 70, 5));
    }

    // Native parts: a natively painted biome gets this version's vanilla generator (it paints 1.15 chunk data and
    // gives the height of its terrain), and its vanilla biome id is its native biome's registry id
    @Test
    void nativeBiomeProviderPaintsWithThisVersionsGenerator() {
        WorldGeneratorRegistry.register(EwgChunkGenerator.class, World.Environment.NORMAL);
        GeneratorWorld generatorWorld = WorldGeneratorRegistry.get(world);
        generatorWorld.prepare();
        GeneratedBiome biome = generatorWorld.getBiomes()[2];
        assertTrue(biome.getBiomeSettings().isUseNativePainting());
        BiomeChunkGenerator provider = (BiomeChunkGenerator) biome.resolveNativeBiome(biome.getBiomeSettings().getNativeBiome());
        ChunkData data = bridge.createChunkData(1, 1);
        provider.applyChunk(1, 1, data, 0, 0);
        int height = (int) provider.getHeightAt(null, null, 20, 20, 0, 0, 0);
        assertTrue(height > 40 && height < 90, "height " + height);
        // Chunk 1, 1 starts at block 16, so local 4, 4 is world 20, 20, the column whose height
        // was taken.
        assertEquals("stone", ((ProtoChunkWrapper) data).getProtoChunk().getType(new BlockPosition(4, height - 1, 4)).getBlock().getName());
        assertEquals(bridge.getBiomeId(biome.getBiomeSettings().getNativeBiome()), biome.getBiomeSettings().pickBiomeId(new Random(3)));
    }

    // Reading the world's generator back goes through the world's chunk provider field, whose name is hidden: the
    // look-ups catch and give null, and the biome query on top of them fails
    @Test
    void generatorLookupsStopAtTheHiddenFieldName() {
        WorldGeneratorRegistry.register(EwgChunkGenerator.class, World.Environment.NORMAL);
        GeneratorWorld generatorWorld = WorldGeneratorRegistry.get(world);
        assertNull(bridge.getChunkDataProvider(generatorWorld));
        assertNull(bridge.getBiomeSource(world));
        // The biome source is null, so the query on top of it throws.
        assertThrows(NullPointerException.class, () -> bridge.getBiomeData(world, 0, 0));
    }

    // The NBT world scan reads the folder its hidden path parts name (the world container's path joined to the world's
    // name): it prints the keys of each file there, and fails on a missing folder
    @Test
    void nbtWorldScanPrintsTheKeysOfEachFile() throws Exception {
        // The container path and the world name are joined with no separator, e.g. ".../worlds" +
        // "scan" gives ".../worldsscan".
        File folder = new File(server.getWorldContainer().getAbsolutePath() + "scan");
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        try {
            // Before the folder exists the scan throws.
            assertThrows(NullPointerException.class, () -> new NbtWorldScanner().scanWorld("scan", false));
            folder.mkdirs();
            NBTTagCompound level = new NBTTagCompound();
            level.setInt("SpawnX", 12);
            level.setString("LevelName", "scan");
            try (DataOutputStream stream = new DataOutputStream(new GZIPOutputStream(new FileOutputStream(new File(folder, "level.dat"))))) {
                NBTCompressedStreamTools.a(level, stream);
            }
            // Standard output is captured here and restored in finally, even if the scan throws.
            System.setOut(new PrintStream(printed, true));
            new NbtWorldScanner().scanWorld("scan", false);
        } finally {
            System.setOut(out);
            new File(folder, "level.dat").delete();
            folder.delete();
        }
        // Keys are printed back to back with no separator.
        assertTrue(printed.toString().endsWith("SpawnXLevelName"), printed.toString());
    }
}
