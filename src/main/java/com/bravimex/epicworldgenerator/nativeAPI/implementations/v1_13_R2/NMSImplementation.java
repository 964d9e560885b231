/*
 * Implements NativeAccess against the v1_13_R2 server classes. Block writes go either through the
 * server World or straight into its Chunk. Tile-entity data travels as GZIP-compressed NBT bytes
 * turned into a String, and JSON conversion uses one shared Gson instance. injectChunkGenerator
 * uses reflection to put a NativeEpicChunkProvider2 into the world's chunk provider. In the
 * reflection and NBT methods, exceptions are caught and end in a null result or no change rather
 * than propagating.
 */
package com.bravimex.epicworldgenerator.nativeAPI.implementations.v1_13_R2;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.bravimex.epicworldgenerator.nativeAPI.ChunkData;
import com.bravimex.epicworldgenerator.nativeAPI.NativeAccess;
import com.bravimex.epicworldgenerator.nativeAPI.implementations.v1_13_R2_2.generator.BiomeChunkGenerator;
import com.bravimex.epicworldgenerator.nativeAPI.implementations.v1_13_R2_2.generator.BiomeSourceAdapter;
import com.bravimex.epicworldgenerator.nativeAPI.implementations.v1_13_R2.generator.NativeEpicChunkProvider2;
import com.bravimex.epicworldgenerator.nativeAPI.implementations.v1_13_R2_2.generator.ProtoChunkWrapper;
import com.bravimex.epicworldgenerator.nativeAPI.implementations.v1_13_R2.generator.NativeBlockStore;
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

import bravimex.GeneratorWorld;
import bravimex.ChunkManager;
import bravimex.GeneratedBiome;
import bravimex.NetherChunkManager;
import bravimex.OverworldChunkManager;
import bravimex.Reflection;
import bravimex.TerrainGenerator;
import bravimex.WorldTemplate;
import bravimex.BiomeProvider;
import bravimex.StringCipher;
import bravimex.TextCipher;

import net.minecraft.server.v1_13_R2.BiomeBase;
import net.minecraft.server.v1_13_R2.BlockLeaves;
import net.minecraft.server.v1_13_R2.BlockPosition;
import net.minecraft.server.v1_13_R2.ChunkCoordIntPair;
import net.minecraft.server.v1_13_R2.ChunkGenerator;
import net.minecraft.server.v1_13_R2.ChunkProviderServer;
import net.minecraft.server.v1_13_R2.ChunkTaskScheduler;
import net.minecraft.server.v1_13_R2.IBlockData;
import net.minecraft.server.v1_13_R2.IRegistry;
import net.minecraft.server.v1_13_R2.MinecraftKey;
import net.minecraft.server.v1_13_R2.NBTCompressedStreamTools;
import net.minecraft.server.v1_13_R2.NBTReadLimiter;
import net.minecraft.server.v1_13_R2.NBTTagCompound;
import net.minecraft.server.v1_13_R2.ProtoChunk;
import net.minecraft.server.v1_13_R2.StructureStart;
import net.minecraft.server.v1_13_R2.TileEntity;
import net.minecraft.server.v1_13_R2.WorldGenFactory;
import net.minecraft.server.v1_13_R2.WorldServer;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Biome;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_13_R2.CraftWorld;
import org.bukkit.craftbukkit.v1_13_R2.block.CraftBlock;
import org.bukkit.craftbukkit.v1_13_R2.util.CraftMagicNumbers;

public final class NMSImplementation extends NativeAccess {

    /**
     * The exclusion strategy drops fields that shadow a same-named superclass field, and complex
     * map key serialization writes maps with non-string keys as arrays of key-value pairs instead
     * of toString keys.
     */
    private final static Gson GSON = new GsonBuilder().setExclusionStrategies(new SuperclassFieldExclusion()).enableComplexMapKeySerialization().setPrettyPrinting().create();

    @Override
    public void setBlockWithUpdate(World world, Material material, byte materialData, int x, int y, int z) {
        // Starts from the material's default block state with PERSISTENT false and DISTANCE 4, so
        // the block stays subject to leaf decay; setTypeUpdate then places it through the world
        // with neighbour updates.
        IBlockData blockData = CraftMagicNumbers.getBlock(material).getBlockData().set(BlockLeaves.PERSISTENT, false).set(BlockLeaves.DISTANCE, 4);
        ((net.minecraft.server.v1_13_R2.World) ((CraftWorld) world).getHandle()).setTypeUpdate(new BlockPosition(x, y, z), blockData);
    }

    @Override
    public void setPersistentBlock(World world, Material material, byte materialData, int x, int y, int z) {
        // PERSISTENT true with DISTANCE 7 keeps leaf decay from removing the block; the state goes
        // straight into the chunk with physics off, and materialData is not read.
        IBlockData blockData = CraftMagicNumbers.getBlock(material).getBlockData().set(BlockLeaves.PERSISTENT, true).set(BlockLeaves.DISTANCE, 7);
        ((net.minecraft.server.v1_13_R2.World) ((CraftWorld) world).getHandle()).getChunkAt(x >> 4, z >> 4).setType(new BlockPosition(x, y, z), blockData, false);
    }

    @Override
    public WorldAccess getWorldAccess(World world) {
        return null;
    }

    /**
     * The chunk is found by shifting the block coordinates right by 4 (x=-1 gives chunk -1), then
     * the material's default state is written with applyPhysics passed through.
     */
    @Override
    public void setBlockRaw(World world, int x, int y, int z, Material material, boolean applyPhysics) {
        ((net.minecraft.server.v1_13_R2.World) ((CraftWorld) world).getHandle()).getChunkAt(x >> 4, z >> 4).setType(new BlockPosition(x, y, z), CraftMagicNumbers.getBlock(material).getBlockData(), applyPhysics);
    }


    @Override
    public String getTileEntityData(Block block) {
        try {
            CraftWorld cworld = (CraftWorld) block.getWorld();
            TileEntity tileEntity = cworld.getHandle().getTileEntity(new BlockPosition(block.getX(), block.getY(), block.getZ()));
            // No tile entity at the position gives null, the same result as a failure.
            if (tileEntity == null) {
                return null;
            }
            // aa_() yields the tile entity's NBT compound; it is GZIP-compressed and the bytes are
            // turned into a String, the form setTileEntityData reads back.
            byte[] compound = writeCompound(tileEntity.aa_());
            return new String(compound, TextCipher.decode(""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public WorldTemplate getBlockEntityReader(String gamedata, World world) {
        return null;
    }

    @Override
    public void setTileEntityData(World world, int x, int y, int z, String data) {
        try {
            // Reading fails with an exception once the limiter's 100000 budget is exceeded; the
            // catch below prints it and nothing is changed.
            NBTTagCompound compound = readCompound(data.getBytes(StringCipher.decode("")), new NBTReadLimiter(100000L));
            // The stored position is overwritten with the target x, y and z before loading, so
            // data taken from another block applies here.
            compound.setInt(TextCipher.decode(""), x);
            compound.setInt(StringCipher.decode(""), y);
            compound.setInt(TextCipher.decode(""), z);
            TileEntity tileEntity = ((CraftWorld) world).getHandle().getTileEntity(new BlockPosition(x, y, z));
            // Data is only loaded into an existing tile entity; none is created.
            if (tileEntity == null) {
                return;
            }
            tileEntity.load(compound);
        } catch (Exception e) {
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
    public void injectChunkGenerator(GeneratorWorld generatorWorld, World world) {
        WorldServer worldServer = ((CraftWorld) world).getHandle();
        try {
            Reflection worldReflection = Reflection.of(worldServer, net.minecraft.server.v1_13_R2.World.class);
            ChunkProviderServer server = (ChunkProviderServer) worldReflection.get(StringCipher.decode(""));

            Class<ChunkProviderServer> serverClass = ChunkProviderServer.class;
            Reflection chunkProviderServerReflectionField = Reflection.of(server, serverClass);
            // Replaces a field of the world's chunk provider with a NativeEpicChunkProvider2 built
            // from the world seed and a Nether or Overworld ChunkManager.
            chunkProviderServerReflectionField.set(TextCipher.decode(""), new NativeEpicChunkProvider2(generatorWorld, world, world.getSeed(), createChunkManager(generatorWorld)));
            Reflection serverReflection = Reflection.of(server, serverClass);
            // The scheduler is changed only after the provider field is set, and it receives
            // server.chunkGenerator as it stands at that moment.
            Reflection schedulerReflection = Reflection.of((ChunkTaskScheduler) serverReflection.get(StringCipher.decode("")), ChunkTaskScheduler.class);
            schedulerReflection.set(TextCipher.decode(""), server.chunkGenerator);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public TerrainGenerator getChunkDataProvider(GeneratorWorld generatorWorld) {
        CraftWorld craftWorld = (CraftWorld) generatorWorld.getWorld();
        net.minecraft.server.v1_13_R2.World nmsWorld = craftWorld.getHandle();
        try {
            Reflection worldReflection = Reflection.of(nmsWorld, net.minecraft.server.v1_13_R2.World.class);
            ChunkProviderServer server = (ChunkProviderServer) worldReflection.get(StringCipher.decode(""));
            Reflection serverReflection = Reflection.of(server, ChunkProviderServer.class);
            return (TerrainGenerator) serverReflection.get(TextCipher.decode(""));
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public GeneratedBiome getBiomeData(World world, int x, int z) {
        return getBiomeSource(world).getBiomeAt(x, z);
    }

    @Override
    public ChunkManager getBiomeSource(World world) {
        try {
            net.minecraft.server.v1_13_R2.World nmsWorld = ((CraftWorld) world).getHandle();
            Reflection nmsWorldReflection = Reflection.of(nmsWorld, net.minecraft.server.v1_13_R2.World.class);
            ChunkProviderServer server = (ChunkProviderServer) nmsWorldReflection.get(StringCipher.decode(""));
            ChunkGenerator chunkGenerator = server.chunkGenerator;
            // This cast needs the generator's world chunk manager to be a BiomeSourceAdapter;
            // otherwise the ClassCastException is printed and null is returned.
            BiomeSourceAdapter chunkGeneratorAccess = (BiomeSourceAdapter) chunkGenerator.getWorldChunkManager();
            return chunkGeneratorAccess.getChunkManager();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public int getBiomeId(Biome biome) {
        // The Bukkit enum name is lowercased into a registry key (PLAINS becomes plains), and the
        // registry's numeric id for that biome is returned.
        BiomeBase base = IRegistry.BIOME.get(new MinecraftKey(biome.toString().toLowerCase()));
        return IRegistry.BIOME.a(base);
    }


    @Override
    public ChunkData createChunkData(int x, int z) {
        // Wraps a fresh ProtoChunk at chunk coordinates x, z, passing null as its second argument.
        return new ProtoChunkWrapper(new ProtoChunk(new ChunkCoordIntPair(x, z), null));
    }

    @Override
    public Biome getBiomeById(int id) {
        // Looks up the registry entry by numeric id and converts it to the Bukkit enum through
        // CraftBlock.
        final BiomeBase base = IRegistry.BIOME.fromId(id);
        return CraftBlock.biomeBaseToBiome(base);
    }

    @Override
    public ChunkData createEmptyChunkData() {
        // The wrapper is built with no ProtoChunk behind it.
        return new ProtoChunkWrapper(null);
    }


    @Override
    public int getWorldBorderSize(World world) {
        // The border size is a double; the cast truncates, so 2999.9 becomes 2999.
        return (int) world.getWorldBorder().getSize();
    }

    @Override
    public String toJson(Object object) {
        return GSON.toJson(object);
    }

    @Override
    public <T> T fromJson(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    @Override
    public <T> T fromJsonReader(BufferedReader reader, Class<T> clazz) {
        return GSON.fromJson(reader, clazz);
    }

    /**
     * Has no effect in this implementation.
     */
    @Override
    public void markChunkDirty(World world, int x, int y, int z, int size) {

    }

    @Override
    public boolean hasCustomGenerator(World world) {
        // Always false here.
        return false;
    }

    @Override
    public Biome getBiomeByName(String name) {
        BiomeBase biomeBase = IRegistry.BIOME.get(new MinecraftKey(name.toLowerCase()));
        return CraftBlock.biomeBaseToBiome(biomeBase);
    }

    @Override
    public void reset() {
    }

    /**
     * Reads WorldGenFactory's two static maps by reflection (a null target reads static fields)
     * and registers id to start class and start class to id. Existing entries are never
     * overwritten, so repeated calls change nothing.
     */
    private void registerStructure(StructureType structureType, Class<? extends StructureStart> structureStartClass){
        Reflection mapReflection = Reflection.of(null, WorldGenFactory.class);
        Map idMap = (Map) mapReflection.get(TextCipher.decode(""));
        if(!idMap.containsKey(structureType.getID())){
            idMap.put(structureType.getID(),structureStartClass);
        }
        Map nameMap = (Map) mapReflection.get(StringCipher.decode(""));
        if(!nameMap.containsKey(structureStartClass)){
            nameMap.put(structureStartClass, structureType.getID());
        }
    }

    /**
     * Unwraps GZIP, buffers, and reads one NBT compound under the given limiter; any Throwable,
     * checked or not, is passed on through rethrow.
     */
    private static NBTTagCompound readCompound(byte[] inByte, NBTReadLimiter limiter) {
        try (DataInputStream is = new DataInputStream(new BufferedInputStream(new GZIPInputStream(new ByteArrayInputStream(inByte))))) {
            return NBTCompressedStreamTools.a(is, limiter);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    private static byte[] writeCompound(NBTTagCompound compound) {
        try {
            ByteArrayOutputStream target = new ByteArrayOutputStream();

            try (DataOutputStream dataoutputstream = new DataOutputStream(new GZIPOutputStream(target))) {
                NBTCompressedStreamTools.a(compound, dataoutputstream);
            } catch (Throwable t) {
                throw rethrow(t);
            }

            // toByteArray runs only after the inner try has closed the GZIP stream, which writes
            // the remaining compressed data and trailer; read any earlier, the bytes would be
            // incomplete.
            return target.toByteArray();
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Same chunk write as setBlockRaw, but it takes a server World and a ready block state.
     */
    private void setBlockInternal(net.minecraft.server.v1_13_R2.World worldServer, int x, int y, int z, IBlockData blockData, boolean applyPhysics) {
        worldServer.getChunkAt(x >> 4, z >> 4).setType(new BlockPosition(x, y, z), blockData, applyPhysics);
    }

    /**
     * Nether worlds get a NetherChunkManager; all others get an OverworldChunkManager.
     */
    private ChunkManager createChunkManager(GeneratorWorld generatorWorld) {
        if (generatorWorld.isNether()) {
            return new NetherChunkManager(generatorWorld);
        }
        return new OverworldChunkManager(generatorWorld);
    }

    /**
     * Throws t unchanged. T is inferred as an unchecked type at each call, so checked exceptions
     * need no throws clause. The RuntimeException return type lets callers write throw rethrow(t),
     * so the compiler sees the branch end.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T) t;
    }
}
