/*
 * Adapts the plugin's version-neutral native API to the v1_14_R1 server internals. Block writes
 * either go through the world's update call or straight into a chunk. Tile-entity data moves as
 * gzip-compressed NBT held in a String, and biome ids and names map through the biome registry.
 * injectChunkGenerator swaps the server's chunk generator for the plugin's provider by reflection.
 * getChunkDataProvider and getBiomeSource depend on that swap having happened, since they cast the
 * installed generator and its biome source back to the plugin's types.
 */
package com.bravimex.epicworldgenerator.nativeAPI.implementations.v1_14_R1;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.bravimex.epicworldgenerator.nativeAPI.ChunkData;
import com.bravimex.epicworldgenerator.nativeAPI.NativeAccess;
import com.bravimex.epicworldgenerator.nativeAPI.implementations.v1_14_R1.generator.BiomeChunkGenerator;
import com.bravimex.epicworldgenerator.nativeAPI.implementations.v1_14_R1.generator.BiomeSourceAdapter;
import com.bravimex.epicworldgenerator.nativeAPI.implementations.v1_14_R1.generator.NativeEpicChunkProvider2;
import com.bravimex.epicworldgenerator.nativeAPI.implementations.v1_14_R1.generator.ProtoChunkWrapper;
import com.bravimex.epicworldgenerator.structures.BlockStore;
import com.bravimex.epicworldgenerator.structures.StructureType;
import com.bravimex.epicworldgenerator.structures.WorldAccess;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import bravimex.BiomeProvider;
import bravimex.BlockTypes;
import bravimex.ChunkManager;
import bravimex.FieldStrings;
import bravimex.GeneratedBiome;
import bravimex.GeneratorWorld;
import bravimex.KeyStrings;
import bravimex.NetherChunkManager;
import bravimex.OverworldChunkManager;
import bravimex.Reflection;
import bravimex.TerrainGenerator;
import bravimex.WorldTemplate;

import net.minecraft.server.v1_14_R1.BiomeBase;
import net.minecraft.server.v1_14_R1.BlockLeaves;
import net.minecraft.server.v1_14_R1.BlockPosition;
import net.minecraft.server.v1_14_R1.Chunk;
import net.minecraft.server.v1_14_R1.ChunkCoordIntPair;
import net.minecraft.server.v1_14_R1.ChunkGenerator;
import net.minecraft.server.v1_14_R1.ChunkProviderServer;
import net.minecraft.server.v1_14_R1.GeneratorSettingsDefault;
import net.minecraft.server.v1_14_R1.GeneratorSettingsNether;
import net.minecraft.server.v1_14_R1.GeneratorSettingsOverworld;
import net.minecraft.server.v1_14_R1.IBlockData;
import net.minecraft.server.v1_14_R1.IRegistry;
import net.minecraft.server.v1_14_R1.MinecraftKey;
import net.minecraft.server.v1_14_R1.NBTCompressedStreamTools;
import net.minecraft.server.v1_14_R1.NBTReadLimiter;
import net.minecraft.server.v1_14_R1.NBTTagCompound;
import net.minecraft.server.v1_14_R1.ProtoChunk;
import net.minecraft.server.v1_14_R1.StructureStart;
import net.minecraft.server.v1_14_R1.TileEntity;
import net.minecraft.server.v1_14_R1.WorldGenFactory;
import net.minecraft.server.v1_14_R1.WorldServer;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Biome;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_14_R1.CraftWorld;
import org.bukkit.craftbukkit.v1_14_R1.block.CraftBlock;
import org.bukkit.craftbukkit.v1_14_R1.util.CraftMagicNumbers;

public final class NMSImplementation extends NativeAccess {
    /**
     * Fields rejected by SuperclassFieldExclusion are skipped, complex map keys are written as
     * key/value arrays instead of via toString, and output is indented.
     */
    private static final Gson GSON = new GsonBuilder().setExclusionStrategies(new SuperclassFieldExclusion())
            .enableComplexMapKeySerialization().setPrettyPrinting().create();

    @Override
    public void setBlockWithUpdate(World world, Material material, byte data, int x, int y, int z) {
        // Leaf properties are set to non-persistent with distance 4, and the block goes through
        // setTypeUpdate rather than straight into the chunk.
        IBlockData mat = CraftMagicNumbers.getBlock(material).getBlockData().set(BlockLeaves.PERSISTENT, false).set(BlockLeaves.DISTANCE, 4);

        WorldServer nmsWorld = ((CraftWorld) world).getHandle();

        nmsWorld.setTypeUpdate(new BlockPosition(x, y, z), mat);
    }

    @Override
    public WorldAccess getWorldAccess(World world) {
        WorldServer nmsWorld = ((CraftWorld) world).getHandle();
        return new com.bravimex.epicworldgenerator.nativeAPI.implementations.v1_14_R1.generator.WorldServerAccess(nmsWorld);
    }

    @Override
    public void setPersistentBlock(World world, Material material, byte data, int x, int y, int z) {
        // Persistent leaves at distance 7, written directly into the chunk without physics.
        IBlockData mat = CraftMagicNumbers.getBlock(material).getBlockData().set(BlockLeaves.PERSISTENT, true).set(BlockLeaves.DISTANCE, 7);

        setBlockInChunk(((CraftWorld) world).getHandle(), x, y, z, mat, false);
    }

    @Override
    public void setBlockRaw(World world, int x, int y, int z, Material material, boolean applyPhysics) {
        setBlockInChunk(((CraftWorld) world).getHandle(), x, y, z, CraftMagicNumbers.getBlock(material).getBlockData(), applyPhysics);
    }

    @Override
    public boolean isBlockEmpty(World world, int x, int y, int z) {
        BlockPosition bp = new BlockPosition(x, y, z);
        net.minecraft.server.v1_14_R1.World readerWorld = ((CraftWorld) world).getHandle();
        Material material = CraftMagicNumbers.getMaterial(readerWorld.getType(bp).getBlock());
        // Persistent leaves count as empty; non-persistent leaves fall through to the
        // preserved-material check.
        if (BlockTypes.isLeaves(material)) {
            if (readerWorld.getType(bp).get(BlockLeaves.PERSISTENT)) {
                return true;
            }
        }
        if (BlockTypes.isPreserved(material)) {
            return true;
        }
        // Reached only for materials that are neither persistent leaves nor preserved.
        return false;
    }

    @Override
    public String getTileEntityData(Block tile) {
        try {
            CraftWorld craftWorld = (CraftWorld) tile.getWorld();
            TileEntity entity = craftWorld.getHandle().getTileEntity(new BlockPosition(tile.getX(), tile.getY(), tile.getZ()));
            if (entity == null) {
                return null;
            }
            // The tile entity's NBT is gzip-compressed and then turned into a String with a named
            // charset; setTileEntityData reverses both steps.
            byte[] bytes = compressNbt(entity.b());
            return new String(bytes, FieldStrings.decode(""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null when there is no tile entity at the block or any step throws.
        return null;
    }

    @Override
    public WorldTemplate getBlockEntityReader(String data, World bukkitWorld) {
        return null;
    }

    @Override
    public void setTileEntityData(World world, int x, int y, int z, String data) {
        try {
            // The limiter caps how much NBT may be read while decompressing, here 100000.
            NBTTagCompound tagCompound = decompressNbt(data.getBytes(KeyStrings.decode("")), new NBTReadLimiter(100000L));
            // The position tags are overwritten with the target coordinates, so data captured at
            // one block can be loaded at another.
            tagCompound.setInt(FieldStrings.decode(""), x);
            tagCompound.setInt(KeyStrings.decode(""), y);
            tagCompound.setInt(FieldStrings.decode(""), z);
            CraftWorld craftWorld = (CraftWorld) world;
            TileEntity entity = craftWorld.getHandle().getTileEntity(new BlockPosition(x, y, z));
            // Nothing is loaded when no tile entity exists yet at the target, so the block must be
            // placed first.
            if (entity == null) {
                return;
            }
            entity.load(tagCompound);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public BlockStore createBlockStore() {
        return new com.bravimex.epicworldgenerator.nativeAPI.implementations.v1_14_R1.generator.NativeBlockStore();
    }

    @Override
    public BiomeProvider createBiomeSettings(GeneratedBiome settings, Biome bukkitBiome) {
        return new BiomeChunkGenerator(settings, bukkitBiome);
    }

    @Override
    public void injectChunkGenerator(GeneratorWorld gen, World host) {
        WorldServer world = ((CraftWorld) host).getHandle();
        try {
            // The world's chunk provider is read from a field declared on the base World class.
            ChunkProviderServer prov = ((ChunkProviderServer) Reflection
                    .of(world, net.minecraft.server.v1_14_R1.World.class).get(KeyStrings.decode("")));

            // createBiomeSource is called again below, so the adapter and the new provider each
            // get their own chunk manager instance.
            BiomeSourceAdapter bs = new BiomeSourceAdapter(createBiomeSource(gen));

            GeneratorSettingsDefault settings;

            // Nether worlds get nether settings; every other environment gets overworld settings.
            if (host.getEnvironment().equals(World.Environment.NETHER)) {
                settings = new GeneratorSettingsNether();
            } else {
                settings = new GeneratorSettingsOverworld();
            }
            // Swap the server's chunk generator for the plugin's provider
            Reflection.of(prov, ChunkProviderServer.class).set(FieldStrings.decode(""),
                    new NativeEpicChunkProvider2(gen, host, host.getSeed(), createBiomeSource(gen), bs, settings));
            // This runs after the set above, so prov.chunkGenerator already returns the new
            // provider and the player chunk map ends up with that same instance.
            Reflection.of(prov.playerChunkMap).set(KeyStrings.decode(""),
                    prov.chunkGenerator);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public TerrainGenerator getChunkDataProvider(GeneratorWorld gen) {
        WorldServer world = ((CraftWorld) gen.getBukkitWorld()).getHandle();
        try {
            ChunkProviderServer prov = ((ChunkProviderServer) Reflection
                    .of(world, net.minecraft.server.v1_14_R1.World.class).get(FieldStrings.decode("")));
            // The cast fails unless injectChunkGenerator has installed the plugin's provider; the
            // exception is then printed and null returned.
            return ((NativeEpicChunkProvider2) Reflection.of(prov, ChunkProviderServer.class).get(KeyStrings.decode(""))).getTerrainGenerator();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public GeneratedBiome getBiomeData(World world, int x, int z) {
        // Delegates to the chunk manager found by getBiomeSource.
        return getBiomeSource(world).getBiomeAt(x, z);
    }

    @Override
    public ChunkManager getBiomeSource(World world) {
        try {
            WorldServer nworld = ((CraftWorld) world).getHandle();
            ChunkProviderServer prov = ((ChunkProviderServer) Reflection.of(nworld, net.minecraft.server.v1_14_R1.World.class)
                    .get(FieldStrings.decode("")));
            ChunkGenerator<?> gen = prov.chunkGenerator;

            // Only the plugin's BiomeSourceAdapter is accepted; the chunk manager it wraps is
            // returned.
            BiomeSourceAdapter bm = ((BiomeSourceAdapter) gen.getWorldChunkManager());

            return bm.getChunkManager();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public int getBiomeId(Biome biome) {
        // The Bukkit enum name, lowercased, is used as the registry key (PLAINS becomes "plains"),
        // and that biome's numeric registry id is returned.
        BiomeBase base = IRegistry.BIOME.get(new MinecraftKey(biome.toString().toLowerCase()));
        return IRegistry.BIOME.a(base);
    }

    @Override
    public Biome getBiomeById(int id) {
        // Inverse of getBiomeId: registry id to biome, then to the Bukkit enum.
        return CraftBlock.biomeBaseToBiome(IRegistry.BIOME.fromId(id));
    }

    @Override
    public ChunkData createEmptyChunkData() {
        // Wraps no proto chunk at all.
        return new ProtoChunkWrapper(null);
    }

    @Override
    public ChunkData createChunkData(int x, int z) {
        // Wraps a fresh proto chunk at chunk coordinates x and z.
        return new ProtoChunkWrapper(new ProtoChunk(new ChunkCoordIntPair(x, z), null));
    }

    @Override
    public int getWorldBorderSize(World world) {
        // The border size is a double and the cast truncates it; for example, 1000.7 becomes 1000.
        return (int) world.getWorldBorder().getSize();
    }

    @Override
    public String toJsonTyped(Object element, Class clazz) {
        // clazz is not consulted, so the output matches toJson.
        return GSON.toJson(element);
    }

    @Override
    public String toJson(Object element) {
        return GSON.toJson(element);
    }

    @Override
    public <T> T fromJson(String element, Class<T> clazz) {
        return GSON.fromJson(element, clazz);
    }

    @Override
    public <T> T fromJsonReader(BufferedReader reader, Class<T> clazz) {
        return GSON.fromJson(reader, clazz);
    }

    @Override
    public void markChunkDirty(World world, int x, int z, int x2, int z2) {
    }

    @Override
    public boolean hasCustomGenerator(World world) {
        return false;
    }

    @Override
    public Biome getBiomeByName(String name) {
        return CraftBlock.biomeBaseToBiome(IRegistry.BIOME.get(new MinecraftKey(name.toLowerCase())));
    }

    @Override
    public void reset() {
    }

    private void registerStructure(StructureType type, Class<? extends StructureStart> clazz) {
        // Works on two maps held by WorldGenFactory, one from structure id to class and one from
        // class to id.
        Reflection reflection = Reflection.of(null, WorldGenFactory.class);
        Map classMap = (Map) reflection.get(KeyStrings.decode(""));
        // Existing entries win: neither map is overwritten for an id or class already present.
        if (!classMap.containsKey(type.getID()))
            classMap.put(type.getID(), clazz);

        Map names = (Map) reflection.get(FieldStrings.decode(""));

        if (!names.containsKey(clazz)) {
            names.put(clazz, type.getID());
        }

    }

    private static NBTTagCompound decompressNbt(byte[] bytes, NBTReadLimiter nbtReadLimiter) {
        try (DataInputStream in = new DataInputStream(
                new BufferedInputStream(new GZIPInputStream(new ByteArrayInputStream(bytes))))) {
            // The read is bounded by the limiter passed in.
            return NBTCompressedStreamTools.a(in, nbtReadLimiter);
        } catch (IOException e) {
            // The checked IOException escapes unchecked, so the return below is never reached.
            sneakyThrow(e);
            return null;
        }
    }

    private static byte[] compressNbt(NBTTagCompound tagCompound) {

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // try-with-resources closes the gzip stream before toByteArray runs, which writes the
        // final compressed data; reading the buffer inside the block would give incomplete output.
        try (DataOutputStream out = new DataOutputStream(new GZIPOutputStream(bytes))) {
            NBTCompressedStreamTools.a(tagCompound, (DataOutput) out);
        } catch (IOException e) {
            sneakyThrow(e);
            return null;
        }
        return bytes.toByteArray();
    }

    private void setBlockInChunk(net.minecraft.server.v1_14_R1.World nmsWorld, int x, int y, int z, IBlockData mat, boolean triggerFall) {
        // Block coordinates are shifted by 4 to find the owning chunk, and the write goes to that
        // chunk rather than through the world.
        Chunk chunk = nmsWorld.getChunkAt(x >> 4, z >> 4);
        chunk.setType(new BlockPosition(x, y, z), mat, triggerFall);
    }

    private ChunkManager createBiomeSource(GeneratorWorld gen) {
        // Nether generator worlds get the nether chunk manager; all others get the overworld one.
        return gen.isNether() ? new NetherChunkManager(gen) : new OverworldChunkManager(gen);
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because T is erased, the cast does nothing at runtime and the original exception object
        // is thrown unchanged.
        throw (T) thrown;
    }
}
