/*
 * Implements the platform access layer against the 1.15 server internals: Bukkit worlds, materials
 * and biomes are cast or mapped to their server counterparts, and blocks, tile entity data and
 * biome registry entries are read or written there. The generator methods form one path:
 * injectChunkGenerator swaps the chunk provider's generator for NativeEpicChunkProvider2 through
 * reflection. getChunkDataProvider and getBiomeSource later read that same provider back by
 * casting, so they depend on injection having run for that world. Tile entity data moves as
 * gzip-compressed NBT carried in a String, and all JSON goes through one shared Gson instance.
 */
package com.bravimex.epicworldgenerator.nativeAPI.implementations.v1_15_R1;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.bravimex.epicworldgenerator.nativeAPI.NativeAccess;
import com.bravimex.epicworldgenerator.nativeAPI.ChunkData;
import com.bravimex.epicworldgenerator.nativeAPI.implementations.v1_15_R1.generator.NativeEpicChunkProvider2;
import com.bravimex.epicworldgenerator.nativeAPI.implementations.v1_15_R1.generator.BiomeChunkGenerator;
import com.bravimex.epicworldgenerator.nativeAPI.implementations.v1_15_R1.generator.BiomeSourceAdapter;
import com.bravimex.epicworldgenerator.nativeAPI.implementations.v1_15_R1.generator.ProtoChunkWrapper;
import com.bravimex.epicworldgenerator.nativeAPI.implementations.v1_15_R1.generator.NativeBlockStore;
import com.bravimex.epicworldgenerator.nativeAPI.implementations.v1_15_R1.generator.WorldServerAccess;
import com.bravimex.epicworldgenerator.structures.BlockStore;
import com.bravimex.epicworldgenerator.structures.StructureType;
import com.bravimex.epicworldgenerator.structures.WorldAccess;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import bravimex.Reflection;
import bravimex.GeneratorWorld;
import bravimex.NetherChunkManager;
import bravimex.GeneratedBiome;
import bravimex.ObfuscatedStrings;
import bravimex.StringTable;
import bravimex.ChunkManager;
import bravimex.WorldTemplate;
import bravimex.TerrainGenerator;
import bravimex.BiomeProvider;
import bravimex.OverworldChunkManager;
import bravimex.BlockTypes;

import net.minecraft.server.v1_15_R1.BiomeBase;
import net.minecraft.server.v1_15_R1.BlockLeaves;
import net.minecraft.server.v1_15_R1.BlockPosition;
import net.minecraft.server.v1_15_R1.ChunkCoordIntPair;
import net.minecraft.server.v1_15_R1.ChunkProviderServer;
import net.minecraft.server.v1_15_R1.GeneratorSettingsDefault;
import net.minecraft.server.v1_15_R1.GeneratorSettingsNether;
import net.minecraft.server.v1_15_R1.GeneratorSettingsOverworld;
import net.minecraft.server.v1_15_R1.IBlockData;
import net.minecraft.server.v1_15_R1.IRegistry;
import net.minecraft.server.v1_15_R1.MinecraftKey;
import net.minecraft.server.v1_15_R1.NBTCompressedStreamTools;
import net.minecraft.server.v1_15_R1.NBTReadLimiter;
import net.minecraft.server.v1_15_R1.NBTTagCompound;
import net.minecraft.server.v1_15_R1.ProtoChunk;
import net.minecraft.server.v1_15_R1.StructureStart;
import net.minecraft.server.v1_15_R1.TileEntity;
import net.minecraft.server.v1_15_R1.WorldGenFactory;
import net.minecraft.server.v1_15_R1.WorldServer;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Biome;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_15_R1.CraftWorld;
import org.bukkit.craftbukkit.v1_15_R1.block.CraftBlock;
import org.bukkit.craftbukkit.v1_15_R1.util.CraftMagicNumbers;

@SuppressWarnings("unchecked")
public final class NMSImplementation extends NativeAccess {

    @Override
    public void setBlockWithUpdate(World world, Material material, byte data, int x, int y, int z) {
        // Builds a non-persistent leaves state with distance 4 and places it through the world's
        // setTypeUpdate, unlike setPersistentBlock and setBlockRaw, which write straight into the
        // chunk.
        final IBlockData iblockData = CraftMagicNumbers.getBlock(material).getBlockData().set(BlockLeaves.PERSISTENT, false).set(BlockLeaves.DISTANCE, 4);

        ((CraftWorld) world).getHandle().setTypeUpdate(new BlockPosition(x, y, z), iblockData);
    }

    @Override
    public WorldAccess getWorldAccess(World world) {
        // Wraps the server world so structure code can reach it through the WorldAccess interface.
        final WorldServer worldServer = ((CraftWorld) world).getHandle();
        return new WorldServerAccess(worldServer);
    }

    @Override
    public void setPersistentBlock(World world, Material material, byte data, int x, int y, int z) {
        // Persistent leaves never decay on their own, and 7 is the largest leaves distance; the
        // state is written into the chunk with physics off.
        final IBlockData iblockData = CraftMagicNumbers.getBlock(material).getBlockData().set(BlockLeaves.PERSISTENT, true).set(BlockLeaves.DISTANCE, 7);

        this.setBlockInChunk(((CraftWorld) world).getHandle(), x, y, z, iblockData, false);
    }

    @Override
    public void setBlockRaw(World world, int x, int y, int z, Material material, boolean applyPhysics) {
        // Uses the material's default block state, so properties such as facing keep their
        // defaults.
        this.setBlockInChunk(((CraftWorld) world).getHandle(), x, y, z, CraftMagicNumbers.getBlock(material).getBlockData(), applyPhysics);
    }

    @Override
    public boolean isBlockEmpty(World world, int x, int y, int z) {
        final BlockPosition blockPosition = new BlockPosition(x, y, z);
        final net.minecraft.server.v1_15_R1.World worldServer = ((CraftWorld) world).getHandle();
        final Material material = CraftMagicNumbers.getMaterial(worldServer.getType(blockPosition).getBlock());

        // Returns true only for logs and for leaves whose PERSISTENT flag is set; non-persistent
        // leaves, air and every other block give false. Example: a log gives true in any state,
        // leaves placed by setBlockWithUpdate give false, and those placed by setPersistentBlock
        // give true.
        if ((!BlockTypes.isLeaves(material) || !(worldServer.getType(blockPosition).get(BlockLeaves.PERSISTENT))) && (!BlockTypes.isLog(material))) {
            return false;
        }

        return true;
    }

    @Override
    public String getTileEntityData(final Block block) {
        try {
            final CraftWorld craftWorld = (CraftWorld) block.getWorld();

            final TileEntity tileEntity = craftWorld.getHandle().getTileEntity(new BlockPosition(block.getX(), block.getY(), block.getZ()));

            // A position with no tile entity, such as plain stone, yields null rather than an
            // empty string.
            if (tileEntity == null) {
                return null;
            }

            final NBTTagCompound tagCompound = tileEntity.b();

            // The NBT is gzip-compressed into bytes, which the next line turns into a String
            // through a named charset; setTileEntityData reverses both steps.
            final byte[] bytes = compressNbt(tagCompound);

            return new String(bytes, StringTable.decode(""));
        } catch (final Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public WorldTemplate getBlockEntityReader(String read, World world) {
        return null;
    }

    @Override
    public void setTileEntityData(World world, int x, int y, int z, String data) {
        try {
            // The limiter caps the NBT read at 100000 by its own count, so oversized input fails
            // here and is caught below.
            final NBTTagCompound tagCompound = decompressNbt(data.getBytes(ObfuscatedStrings.decode("")), new NBTReadLimiter(100000L));

            // The three coordinate entries are overwritten with the target position before
            // loading, so data copied from one block lands on the block at x, y, z instead of
            // keeping its old position.
            tagCompound.setInt(StringTable.decode(""), x);
            tagCompound.setInt(ObfuscatedStrings.decode(""), y);
            tagCompound.setInt(StringTable.decode(""), z);

            final TileEntity tileEntity = ((CraftWorld) world).getHandle().getTileEntity(new BlockPosition(x, y, z));

            // With no tile entity at the target the data is dropped silently; this method never
            // creates one, so the block must be placed first.
            if (tileEntity == null) {
                return;
            }

            tileEntity.load(tagCompound);
        } catch (Exception e) {
            // Decode and load errors are only printed; the caller gets no signal.
            e.printStackTrace();
        }
    }

    @Override
    public BlockStore createBlockStore() {
        return new NativeBlockStore();
    }

    @Override
    public BiomeProvider createBiomeSettings(GeneratedBiome generatedBiome, Biome biome) {
        return new BiomeChunkGenerator(generatedBiome, biome);
    }

    @Override
    public void injectChunkGenerator(GeneratorWorld generatorWorld, org.bukkit.World world) {
        final WorldServer worldServer = ((CraftWorld) world).getHandle();

        try {
            final Reflection worldServerReflect = Reflection.ofClass(worldServer, net.minecraft.server.v1_15_R1.World.class);

            // Reads the world's chunk provider from a field reached through reflection on the base
            // World class.
            final ChunkProviderServer provider = (ChunkProviderServer) worldServerReflect.getField(ObfuscatedStrings.decode(""));

            final BiomeSourceAdapter biomeSource = new BiomeSourceAdapter(this.createChunkManager(generatorWorld));

            final GeneratorSettingsDefault settings;

            // Only NETHER picks nether settings; every other environment, THE_END included, gets
            // overworld settings. The chunk managers are chosen separately, from
            // generatorWorld.isNether().
            if (world.getEnvironment().equals(org.bukkit.World.Environment.NETHER)) {
                settings = new GeneratorSettingsNether();
            } else {
                settings = new GeneratorSettingsOverworld();
            }

            // Replace the server's chunk generator with the custom one
            Reflection.ofClass(provider, ChunkProviderServer.class).setField(StringTable.decode(""), new NativeEpicChunkProvider2(
                    generatorWorld,
                    world,
                    world.getSeed(),
                    this.createChunkManager(generatorWorld),
                    biomeSource,
                    settings
            ));

            // Copies provider.chunkGenerator into a field of the player chunk map; it runs after
            // the replacement so it reads the provider as that step left it.
            Reflection.of(provider.playerChunkMap).setField(ObfuscatedStrings.decode(""), provider.chunkGenerator);
        } catch (final Exception e) {
            // Failures are printed, and the steps after the failing one are not run.
            e.printStackTrace();
        }
    }

    @Override
    public TerrainGenerator getChunkDataProvider(GeneratorWorld generatorWorld) {
        final WorldServer worldServer = ((CraftWorld) generatorWorld.getWorld()).getHandle();

        try {
            final Reflection worldServerReflect = Reflection.ofClass(worldServer, net.minecraft.server.v1_15_R1.World.class);

            final ChunkProviderServer server = (ChunkProviderServer) worldServerReflect.getField(StringTable.decode(""));

            // The cast succeeds only after injectChunkGenerator has run for this world; otherwise
            // a ClassCastException is caught below and null is returned.
            final NativeEpicChunkProvider2 provider = (NativeEpicChunkProvider2) Reflection.ofClass(server, ChunkProviderServer.class).getField(ObfuscatedStrings.decode(""));

            return provider.getTerrainGenerator();
        } catch (final Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public GeneratedBiome getBiomeData(org.bukkit.World world, int x, int z) {
        // Relies on getBiomeSource returning a non-null manager, which needs the generator
        // injected first.
        return this.getBiomeSource(world).getBiomeAt(x, z);
    }

    @Override
    public ChunkManager getBiomeSource(org.bukkit.World world) {
        try {
            final WorldServer worldServer = ((CraftWorld) world).getHandle();

            final Reflection worldServerReflect = Reflection.ofClass(worldServer, net.minecraft.server.v1_15_R1.World.class);

            final ChunkProviderServer server = (ChunkProviderServer) worldServerReflect.getField(StringTable.decode(""));

            // Same precondition as getChunkDataProvider: the biome source is a BiomeSourceAdapter
            // only after injection, and any other source leads to a caught exception and null.
            final BiomeSourceAdapter biomeSource = (BiomeSourceAdapter) server.chunkGenerator.getWorldChunkManager();

            return biomeSource.getChunkManager();
        } catch (final Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public int getBiomeId(org.bukkit.block.Biome biome) {
        // The lowercased enum name is the registry key, so Biome.PLAINS looks up "plains".
        final BiomeBase biomeBase = IRegistry.BIOME.get(new MinecraftKey(biome.toString().toLowerCase()));

        return IRegistry.BIOME.a(biomeBase);
    }

    @Override
    public org.bukkit.block.Biome getBiomeById(int biomeId) {
        // Maps a numeric registry id back to the server biome, then to the Bukkit enum.
        final BiomeBase biomeBase = IRegistry.BIOME.fromId(biomeId);

        return CraftBlock.biomeBaseToBiome(biomeBase);
    }

    @Override
    public ChunkData createEmptyChunkData() {
        // A wrapper with no proto chunk behind it.
        return new ProtoChunkWrapper(null);
    }

    @Override
    public ChunkData createChunkData(int x, int z) {
        // x and z are chunk coordinates, not block coordinates.
        return new ProtoChunkWrapper(new ProtoChunk(new ChunkCoordIntPair(x, z), null));
    }

    @Override
    public int getWorldBorderSize(World world) {
        // The border size is a double and the cast truncates toward zero, e.g. 1000.9 becomes
        // 1000.
        return (int) world.getWorldBorder().getSize();
    }

    @Override
    public void markChunkDirty(World world, int x, int y, int z, int dirtyFlags) {
    }

    @Override
    public String toJsonTyped(Object o, Class t) {
        return GSON.toJson(o);
    }

    @Override
    public String toJson(Object o) {
        return GSON.toJson(o);
    }

    @Override
    public boolean hasCustomGenerator(World world) {
        return false;
    }

    @Override
    public <T> T fromJson(String json, Class<T> clazz) {
        // Uses the shared GSON, so fields hidden by superclass fields are skipped when reading as
        // well as writing.
        return GSON.fromJson(json, clazz);
    }

    @Override
    public <T> T fromJsonReader(BufferedReader reader, Class<T> clazz) {
        return GSON.fromJson(reader, clazz);
    }

    @Override
    public Biome getBiomeByName(String biomeName) {
        // Same lowercase key rule as getBiomeId, e.g. "DESERT" looks up "desert".
        return CraftBlock.biomeBaseToBiome(IRegistry.BIOME.get(new MinecraftKey(biomeName.toLowerCase())));
    }

    @Override
    public void reset() {

    }

    private void registerStructureType(StructureType type, Class<? extends StructureStart> clazz) {
        final Reflection reflection = Reflection.ofClass(null, WorldGenFactory.class);

        final Map<String, Class<? extends StructureStart>> currentTypeMapping = (Map<String, Class<? extends StructureStart>>) reflection.getField(ObfuscatedStrings.decode(""));

        if (!currentTypeMapping.containsKey(type.getID())) {
            currentTypeMapping.put(type.getID(), clazz);
        }

        final Map<Class<? extends StructureStart>, String> currentStructureMapping = (Map<Class<? extends StructureStart>, String>) reflection.getField(StringTable.decode(""));

        if (!currentStructureMapping.containsKey(clazz)) {
            currentStructureMapping.put(clazz, type.getID());
        }

    }

    private static NBTTagCompound decompressNbt(byte[] data, NBTReadLimiter limiter) {
        // Layers the byte array as gzip-decompressed, buffered, then data input;
        // try-with-resources closes the chain whether or not reading succeeds.
        try (final DataInputStream inputStream = new DataInputStream(new BufferedInputStream(new GZIPInputStream(new ByteArrayInputStream(data))))) {
            return NBTCompressedStreamTools.a(inputStream, limiter);
        } catch (final Throwable throwable) {
            // Any Throwable, checked or not, is rethrown unchanged, so callers see the original
            // IOException without a throws clause.
            throw sneakyThrow(throwable);
        }
    }

    private static byte[] compressNbt(NBTTagCompound tagCompound) {

        try (final ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream()) {
            // The inner try closes the DataOutputStream, which finishes the gzip stream and writes
            // its trailer before toByteArray runs; taking the bytes inside it would give an
            // incomplete gzip stream.
            try (final DataOutputStream dataOutputStream = new DataOutputStream(new GZIPOutputStream(arrayOutputStream))) {
                NBTCompressedStreamTools.a(tagCompound, dataOutputStream);
            }
            return arrayOutputStream.toByteArray();
        } catch (final Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    private void setBlockInChunk(net.minecraft.server.v1_15_R1.World world, int x, int y, int z, IBlockData blockData, boolean applyPhysics) {
        // x >> 4 and z >> 4 turn block coordinates into chunk coordinates with floor rounding,
        // e.g. x = 17 gives chunk 1 and x = -1 gives chunk -1. The block is set on the chunk
        // itself, bypassing the world's setTypeUpdate path that setBlockWithUpdate uses.
        world.getChunkAt(x >> 4, z >> 4).setType(new BlockPosition(x, y, z), blockData, applyPhysics);
    }

    private ChunkManager createChunkManager(GeneratorWorld generatorWorld) {
        // Nether worlds get a NetherChunkManager and every other world an OverworldChunkManager;
        // each call makes a new instance.
        if (generatorWorld.isNether()) {
            return new NetherChunkManager(generatorWorld);
        } else {
            return new OverworldChunkManager(generatorWorld);
        }
    }

    // Rethrows any throwable without having to declare it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generics are erased, so the cast to T is unchecked and the original throwable is thrown
        // as is; the RuntimeException return type lets callers write throw sneakyThrow(t) so the
        // compiler sees the branch end, though the method never returns.
        throw (T) thrown;
    }

    /**
     * Shared by every JSON method: SuperclassFieldExclusion drops subclass fields that reuse a
     * superclass field name, complex map key serialization writes maps with non-string keys as
     * arrays of key-value pairs instead of toString keys, and output is pretty-printed.
     */
    private static final Gson GSON = new GsonBuilder().setExclusionStrategies(new SuperclassFieldExclusion()).enableComplexMapKeySerialization().setPrettyPrinting().create();
}
