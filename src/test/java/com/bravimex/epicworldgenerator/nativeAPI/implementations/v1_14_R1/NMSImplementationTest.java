package com.bravimex.epicworldgenerator.nativeAPI.implementations.v1_14_R1;

import static org.junit.jupiter.api.Assertions.*;

import com.bravimex.epicworldgenerator.EpicWorldGenerator;
import com.bravimex.epicworldgenerator.nativeAPI.ChunkData;
import com.bravimex.epicworldgenerator.nativeAPI.implementations.v1_14_R1.generator.BiomeChunkGenerator;
import com.bravimex.epicworldgenerator.nativeAPI.implementations.v1_14_R1.generator.NativeBlockStore;
import com.bravimex.epicworldgenerator.nativeAPI.implementations.v1_14_R1.generator.ProtoChunkWrapper;
import com.bravimex.epicworldgenerator.structures.StructureObject;
import com.bravimex.epicworldgenerator.structures.StructureSettings;

import java.io.*;
import java.util.*;
import java.util.zip.GZIPOutputStream;

import bravimex.*;

import net.minecraft.server.v1_14_R1.*;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Biome;
import org.bukkit.craftbukkit.v1_14_R1.CraftServer;
import org.bukkit.craftbukkit.v1_14_R1.CraftWorld;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

class NMSImplementationTest {

    @TempDir
    File root;

    CraftServer server;
    EpicWorldGenerator plugin;
    NMSImplementation bridge;
    WorldServer handle;
    CraftWorld world;

    // The host's start on a 1.14 server; onLoad stops at its hidden Sentry address, so the bridge it would pick is set here
    @BeforeEach
    void start() {
        server = new CraftServer(new File(root, "worlds"));
        Bukkit.setServer(server);
        plugin = new EpicWorldGenerator();
        plugin.init(server, new PluginDescriptionFile("EpicWorldGenerator", "1.0", EpicWorldGenerator.class.getName(), "STARTUP"), root);
        // onLoad stops at its hidden Sentry address before instance = this, its next step
        Reflection.of(null, EpicWorldGenerator.class).set("instance", plugin);
        bridge = new NMSImplementation();
        EpicWorldGenerator.epicAPI = bridge;
        WorldGeneratorRegistry.register(EwgChunkGenerator.class, World.Environment.NORMAL);
        // The world is built directly rather than through the server's createWorld.
        handle = new WorldServer("bridge", 99L, World.Environment.NORMAL, new File(root, "bridge"));
        world = handle.getWorld();
    }

    @AfterEach
    void stop() {
        EpicWorldGenerator.epicAPI = null;
    }

    private boolean persistent(int x, int y, int z) {
        return handle.getType(new BlockPosition(x, y, z)).get(BlockLeaves.PERSISTENT);
    }

    // Blocks: persistent leaves count as taken, leaves set with update decay again, logs count as taken, a raw
    // block is plain; tile-entity data goes to text through a charset whose name is hidden, so both ways stop there
    @Test
    void blockServicesChangeTheWorldAndStopAtTheHiddenCharset() {
        bridge.setPersistentBlock(world, Material.OAK_LEAVES, (byte) 0, 1, 70, 1);
        assertEquals(Material.OAK_LEAVES, world.getBlockAt(1, 70, 1).getType());
        assertTrue(persistent(1, 70, 1));
        // isBlockEmpty reports true for persistent leaves and for logs, and false for decayable
        // leaves and stone.
        assertTrue(bridge.isBlockEmpty(world, 1, 70, 1));
        bridge.setBlockWithUpdate(world, Material.OAK_LEAVES, (byte) 0, 1, 70, 1);
        assertFalse(persistent(1, 70, 1));
        // After an update set, the leaves lose persistence and carry distance 4.
        assertEquals(4, handle.getType(new BlockPosition(1, 70, 1)).get(BlockLeaves.DISTANCE));
        assertFalse(bridge.isBlockEmpty(world, 1, 70, 1));
        bridge.setBlockRaw(world, 2, 60, 2, Material.OAK_LOG, false);
        bridge.setBlockRaw(world, 3, 60, 2, Material.STONE, false);
        assertEquals(Material.OAK_LOG, world.getBlockAt(2, 60, 2).getType());
        assertTrue(bridge.isBlockEmpty(world, 2, 60, 2));
        assertFalse(bridge.isBlockEmpty(world, 3, 60, 2));

        TileEntity chest = new TileEntity();
        NBTTagCompound data = new NBTTagCompound();
        data.setString("LootTable", "chests/simple_dungeon");
        chest.load(data);
        handle.setTileEntity(new BlockPosition(3, 65, 3), chest);
        assertNull(bridge.getTileEntityData(world.getBlockAt(3, 65, 3)));
        bridge.setTileEntityData(world, 3, 65, 3, "text");
        // The chest keeps only its one loaded key, so the text is not applied.
        assertEquals(1, chest.b().getKeys().size());
    }

    static class Base {
        transient int level = 1;
    }

    static class Shadow extends Base {
        int level = 2;
        String name;
    }

    // Data: settings round-trip through JSON (also from a reader), writing and reading skip a field whose name a
    // superclass declares; biome ids and names go through the server's registry (an unknown name is no biome); chunk
    // data writes into the server's chunk
    @Test
    void jsonBiomeAndChunkServices() {
        GeneratorSettings settings = new GeneratorSettings();
        settings.setRarity(3.5);
        // Flips the village flag so the round-trip also carries a non-default boolean.
        settings.setUseVillages(!settings.isUseVillages());
        String json = bridge.toJson(settings);
        assertEquals(3.5, bridge.fromJson(json, GeneratorSettings.class).getRarity());
        assertEquals(json, bridge.toJson(bridge.fromJsonReader(new BufferedReader(new StringReader(json)), GeneratorSettings.class)));
        Shadow shadow = new Shadow();
        shadow.level = 5;
        shadow.name = "x";
        // The written JSON omits level, so reading it back leaves the initializer 2.
        Shadow read = bridge.fromJson(bridge.toJson(shadow), Shadow.class);
        assertEquals(2, read.level);
        assertEquals("x", read.name);
        assertFalse(bridge.toJson(shadow).contains("level"));

        assertEquals(Biome.DESERT, bridge.getBiomeById(bridge.getBiomeId(Biome.DESERT)));
        assertEquals(Biome.JUNGLE, bridge.getBiomeByName("Jungle"));
        assertNull(bridge.getBiomeByName("no_such_biome"));
        world.getWorldBorder().setSize(3000);
        assertEquals(3000, bridge.getWorldBorderSize(world));

        ChunkData chunk = bridge.createChunkData(2, 3);
        chunk.setBlockMaterial(4, 70, 5, Material.SANDSTONE);
        assertEquals("sandstone", ((ProtoChunkWrapper) chunk).getProtoChunk().getType(new BlockPosition(4, 70, 5)).getBlock().getName());
        ChunkData empty = bridge.createEmptyChunkData();
        empty.setBlockMaterial(4, 70, 5, Material.SAND);
        assertEquals(Material.SAND, empty.getMaterial(4, 70, 5));
    }

    private static StructureObject tree() {
        StructureObject object = new StructureObject();
        object.blocks = new StructureObject.SOBlock[] { object.new SOBlock(0, 0, 0, null, "minecraft:oak_log"),
                object.new SOBlock(1, -1, 0, null, "minecraft:oak_leaves"), object.new SOBlock(0, -2, -1, null, "minecraft:oak_leaves") };
        return object;
    }

    // Breaking a log (onBlockBreak) makes the persistent leaves around it decayable; an object placed through this
    // version's WorldAccess gets every block (its chunks generated first); a sapling's tree set by applyBlockStates gets
    // persistent leaves; a natively painted biome paints through this version's generator and picks its native biome id
    @Test
    void coreFeaturesThroughTheBridge() {
        plugin.setEnabled(true);
        server.getPluginManager().registerEvents(plugin, plugin);
        bridge.setBlockRaw(world, 4, 64, 4, Material.OAK_LOG, false);
        bridge.setPersistentBlock(world, Material.OAK_LEAVES, (byte) 0, 5, 65, 4);
        server.getPluginManager().callEvent(new BlockBreakEvent(world.getBlockAt(4, 64, 4), null));
        assertEquals(Material.OAK_LOG, world.getBlockAt(4, 64, 4).getType());
        assertFalse(persistent(5, 65, 4));

        GeneratorWorld generatorWorld = WorldGeneratorRegistry.get(world);
        StructureObject object = tree();
        StructureSettings settings = new StructureSettings();
        settings.setAllowRotation(false);
        // With rotation off, each block goes to the origin minus its offset. The leaves at (1, -1,
        // 0) land at (15, 71, 40).
        object.generate(settings, generatorWorld, bridge.getWorldAccess(world), new Random(5), 16, 70, 40);
        for (StructureObject.SOBlock block : object.blocks) {
            assertEquals(block.getMaterial(), world.getBlockAt(16 - block.x, 70 - block.y, 40 - block.z).getType());
        }
        assertInstanceOf(NativeBlockStore.class, object.getBlockStore());
        // z 40 lies in chunk row 40 >> 4 = 2, so chunk (0, 2) had to be generated.
        assertTrue(world.isChunkGenerated(0, 2));

        StructureObject.applyBlockStates(tree().getBlockStates(world, new Random(1), 8, 80, 8, false), new Random(1));
        assertEquals(Material.OAK_LOG, world.getBlockAt(8, 80, 8).getType());
        assertTrue(persistent(7, 81, 8));
        // The leaves at (0, -2, -1) from origin (8, 80, 8) sit at (8, 82, 9).
        assertTrue(persistent(8, 82, 9));

        // Prepared before the biome array is read.
        generatorWorld.prepare();
        GeneratedBiome biome = generatorWorld.getBiomes()[2];
        assertTrue(biome.getBiomeSettings().isUseNativePainting());
        BiomeChunkGenerator painter = (BiomeChunkGenerator) biome.resolveNativeBiome(biome.getBiomeSettings().getNativeBiome());
        painter.applyChunk(1, 1, bridge.createChunkData(1, 1), 0, 0);
        assertEquals(63, (int) painter.getHeightAt(null, null, 20, 20, 0, 0, 0));
        assertEquals(bridge.getBiomeId(biome.getBiomeSettings().getNativeBiome()), biome.getBiomeSettings().pickBiomeId(new Random(3)));
    }

    // The NBT world scan reads the folder its hidden path parts name (the world container's path joined to the world's
    // name): it prints each file and its keys, and fails on a missing folder
    @Test
    void nbtWorldScanPrintsTheKeysOfEachFile() throws Exception {
        // As in the 1.13 test, "scan" is joined to the container path without a separator.
        File folder = new File(server.getWorldContainer().getAbsolutePath() + "scan");
        folder.mkdirs();
        NBTTagCompound level = new NBTTagCompound();
        level.setInt("DataVersion", 1976);
        try (DataOutputStream out = new DataOutputStream(new GZIPOutputStream(new FileOutputStream(new File(folder, "level.dat"))))) {
            NBTCompressedStreamTools.a(level, out);
        }
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        PrintStream console = System.out;
        // Standard output is restored in finally, even if the scan throws.
        System.setOut(new PrintStream(printed, true));
        try {
            new NbtWorldScanner().scanWorld("scan", false);
        } finally {
            System.setOut(console);
        }
        assertTrue(printed.toString().contains("level.dat") && printed.toString().contains("DataVersion"), printed.toString());
        assertThrows(NullPointerException.class, () -> new NbtWorldScanner().scanWorld("missing", false));
    }
}
