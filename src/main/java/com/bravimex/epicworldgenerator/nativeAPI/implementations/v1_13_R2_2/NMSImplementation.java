/*
 * Connects the plugin's version-neutral NativeAccess operations to the v1_13_R2 server internals.
 * It places blocks either through the world with updates or straight into chunks, and it moves
 * tile entity data as gzip-compressed NBT held in a String. It also swaps the world's chunk
 * provider through reflection. injectChunkGenerator, getChunkDataProvider and getBiomeSource all
 * start the same way: they read the world's ChunkProviderServer from a reflected field, then read
 * or replace fields on it. Biome lookups go through IRegistry.BIOME, keyed by the lowercased name,
 * and JSON conversion uses one shared Gson instance.
 */
package com.bravimex.epicworldgenerator.nativeAPI.implementations.v1_13_R2_2;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.bravimex.epicworldgenerator.nativeAPI.ChunkData;
import com.bravimex.epicworldgenerator.nativeAPI.NativeAccess;
import com.bravimex.epicworldgenerator.nativeAPI.implementations.v1_13_R2_2.generator.NativeEpicChunkProvider2;
import com.bravimex.epicworldgenerator.nativeAPI.implementations.v1_13_R2_2.generator.ProtoChunkWrapper;
import com.bravimex.epicworldgenerator.nativeAPI.implementations.v1_13_R2_2.generator.BiomeSourceAdapter;
import com.bravimex.epicworldgenerator.nativeAPI.implementations.v1_13_R2_2.generator.BiomeChunkGenerator;
import com.bravimex.epicworldgenerator.nativeAPI.implementations.v1_13_R2_2.generator.NativeBlockStore;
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
import bravimex.TextCodec;
import bravimex.ChunkManager;
import bravimex.WorldTemplate;
import bravimex.TerrainGenerator;
import bravimex.CommandSuffixes;
import bravimex.BiomeProvider;
import bravimex.OverworldChunkManager;

import net.minecraft.server.v1_13_R2.BiomeBase;
import net.minecraft.server.v1_13_R2.BlockLeaves;
import net.minecraft.server.v1_13_R2.BlockPosition;
import net.minecraft.server.v1_13_R2.Chunk;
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

@SuppressWarnings("WeakerAccess")
public final class NMSImplementation extends NativeAccess {

  /**
   * Shared by the three JSON methods. It skips fields that shadow a same-named superclass field,
   * writes maps whose keys are objects as arrays of entries, and pretty-prints its output.
   */
  private static final Gson gson = new GsonBuilder()
      .setExclusionStrategies(new SuperclassFieldExclusion())
      .enableComplexMapKeySerialization().setPrettyPrinting()
      .create();

  @Override
  public void setBlockWithUpdate(World world, Material blockType, byte type, int x, int y, int z) {
    IBlockData data = CraftMagicNumbers.getBlock(blockType).getBlockData();
    // Leaf properties are set on the state, PERSISTENT false with DISTANCE 4, so blockType is
    // expected to be a block that has both properties.
    data = data.set(BlockLeaves.PERSISTENT, false);
    data = data.set(BlockLeaves.DISTANCE, 4);
    net.minecraft.server.v1_13_R2.World world_ = ((CraftWorld) world).getHandle();
    // Goes through the world rather than the chunk, so the server's block-update handling runs,
    // unlike the chunk-level writes in setPersistentBlock and setBlockRaw.
    world_.setTypeUpdate(new BlockPosition(x, y, z), data);
  }

  @Override
  public void setPersistentBlock(World world, Material blockType, byte type, int x, int y, int z) {
    IBlockData data = CraftMagicNumbers.getBlock(blockType).getBlockData();
    // Same leaf state as setBlockWithUpdate, but marked persistent with DISTANCE 7, and written
    // into the chunk directly with false as the flag.
    data = data.set(BlockLeaves.PERSISTENT, true);
    data = data.set(BlockLeaves.DISTANCE, 7);
    net.minecraft.server.v1_13_R2.World world_ = ((CraftWorld) world).getHandle();

    // An arithmetic shift turns block coordinates into chunk coordinates and floors negative
    // values: x=17 gives chunk 1, and x=-1 gives chunk -1, not 0.
    Chunk chunk = world_.getChunkAt(x >> 4, z >> 4);

    chunk.setType(new BlockPosition(x, y, z), data, false);
  }

  @Override
  public WorldAccess getWorldAccess(World world) {
    // Always returns null in this implementation, so callers get no WorldAccess here.
    return null;
  }

  @Override
  public void markChunkDirty(World world, int blockX, int blockY, int blockZ, int blockType) {}

  @Override
  public void setBlockRaw(World world, int x, int y, int z, Material blockType, boolean doUpdate) {
    net.minecraft.server.v1_13_R2.World world_ = ((CraftWorld) world).getHandle();

    Chunk chunk = world_.getChunkAt(x >> 4, z >> 4);

    // doUpdate is passed straight through as the chunk's setType flag.
    chunk.setType(
        new BlockPosition(x, y, z),
        CraftMagicNumbers.getBlock(blockType).getBlockData(), doUpdate);
  }

  @Override
  public String getTileEntityData(Block block) {
    try {
      CraftWorld world;
      TileEntity entity;
      // A block with no tile entity yields null, not an empty string.
      if ((entity =
          (world = (CraftWorld) block.getWorld()).getHandle()
              .getTileEntity(
                  new BlockPosition(block.getX(), block.getY(), block.getZ()))) == null)
        return null;

      // The gzip bytes are binary, so the charset named by the decode call must map every byte
      // value to a character and back unchanged for setTileEntityData to read this text again.
      return new String(writeCompressedNbt(entity.aa_()), CommandSuffixes.decode(""));
    } catch (Exception e) {
      // Any failure, including one inside writeCompressedNbt, is printed and turns into null.
      e.printStackTrace();

      return null;
    }
  }

  @Override
  public WorldTemplate getBlockEntityReader(String blockEntity, World world) {
    return null;
  }

  @Override
  public void setTileEntityData(World world, int x, int y, int z, String tileEntityData) {
    NBTTagCompound tag;
    TileEntity entity;
    try {
      // The limiter caps the read at 100000 of its units; larger data throws, is printed, and
      // nothing is loaded. Three integer entries are then overwritten with the target x, y and z
      // before loading.
      tag = readCompressedNbt(tileEntityData.getBytes(TextCodec.decode("")), new NBTReadLimiter(100000L));
      tag.setInt(CommandSuffixes.decode(""), x);
      tag.setInt(TextCodec.decode(""), y);
      tag.setInt(CommandSuffixes.decode(""), z);

      // If no tile entity already exists at the target, the data is dropped without any message.
      if ((entity = ((CraftWorld) world).getHandle().getTileEntity(new BlockPosition(x, y, z))) == null)
        return;

      entity.load(tag);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public BiomeProvider createBiomeSettings(
      GeneratedBiome biomeData, Biome biome) {
    return new BiomeChunkGenerator(biomeData, biome);
  }

  @Override
  public void injectChunkGenerator(final GeneratorWorld epicGenerator, World world) {
    WorldServer mcWorld = ((CraftWorld) world).getHandle();

    try {
      final ChunkProviderServer originalServer;
      {
        Reflection worldReflection = Reflection.of(mcWorld, net.minecraft.server.v1_13_R2.World.class);
        // The world's ChunkProviderServer is fetched through a reflected field of the base World
        // class, because it is not reached through the public API used here.
        originalServer = (ChunkProviderServer) worldReflection.get(TextCodec.decode(""));
      }

      NativeEpicChunkProvider2 chunkProvider;
      {
        // The new provider gets the plugin generator, the world seed, and a Nether or Overworld
        // chunk manager picked by createChunkManager.
        chunkProvider = new NativeEpicChunkProvider2(epicGenerator, world,
            world.getSeed(), createChunkManager(epicGenerator));
        Reflection.of(originalServer, ChunkProviderServer.class)
            .set(CommandSuffixes.decode(""), chunkProvider);
      }

      // Point the chunk task scheduler at the provider's current chunk generator
      Reflection.of((ChunkTaskScheduler) (Reflection.of(originalServer, ChunkProviderServer.class).get(TextCodec.decode(""))), ChunkTaskScheduler.class)
          .set(CommandSuffixes.decode(""), originalServer.chunkGenerator);

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public TerrainGenerator getChunkDataProvider(final GeneratorWorld generator) {
    WorldServer mcWorld = ((CraftWorld) generator.getWorld()).getHandle();

    try {
      final ChunkProviderServer originalServer;
      {
        Reflection worldReflection = Reflection.of(mcWorld, net.minecraft.server.v1_13_R2.World.class);
        originalServer = (ChunkProviderServer) worldReflection.get(TextCodec.decode(""));
      }

      // If the reflected field does not hold a TerrainGenerator, for example when nothing was
      // injected, the cast fails and null comes back with nothing printed.
      return (TerrainGenerator) Reflection.of(originalServer, ChunkProviderServer.class)
          .get(CommandSuffixes.decode(""));
    } catch (Exception e) {
      return null;
    }
  }

  @Override
  public GeneratedBiome getBiomeData(World world, int x, int z) {
    // Relies on getBiomeSource returning a non-null value, which requires the world's generator to
    // expose a BiomeSourceAdapter.
    return getBiomeSource(world).getBiomeAt(x, z);
  }

  @Override
  public ChunkManager getBiomeSource(World world) {
    net.minecraft.server.v1_13_R2.World mcWorld;
    ChunkProviderServer originalServer;
    ChunkGenerator<?> originalGenerator;
    try {
      mcWorld = ((CraftWorld) world).getHandle();
      originalServer = (ChunkProviderServer) Reflection.of(mcWorld,
          net.minecraft.server.v1_13_R2.World.class)
              .get(TextCodec.decode(""));
      originalGenerator = originalServer.chunkGenerator;
      // When the world chunk manager is not a BiomeSourceAdapter, the cast throws, the error is
      // printed, and the method returns null.
      return ((BiomeSourceAdapter) originalGenerator.getWorldChunkManager()).getChunkManager();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  @Override
  public int getBiomeId(Biome biome) {
    BiomeBase base;
    // The enum name, lowercased, becomes the registry key: Biome.PLAINS gives "plains", which
    // resolves under the default minecraft namespace.
    base = IRegistry.BIOME.get(
        new MinecraftKey(biome.toString().toLowerCase()));

    // Returns the biome's numeric registry id, the same id getBiomeById accepts.
    return IRegistry.BIOME.a(base);
  }

  @Override
  public ChunkData createChunkData(int x, int z) {
    return new ProtoChunkWrapper(
        new ProtoChunk(new ChunkCoordIntPair(x, z), null));
  }

  @Override
  public void reset() {}

  @Override
  public int getWorldBorderSize(World bukkitWorld) {
    // The double border size is truncated toward zero, so 5999.9 becomes 5999.
    return (int) (bukkitWorld.getWorldBorder().getSize());
  }

  @Override
  public Biome getBiomeById(int id) {
    BiomeBase base;
    base = IRegistry.BIOME.fromId(id);

    return CraftBlock.biomeBaseToBiome(base);
  }

  @Override
  public ChunkData createEmptyChunkData() {
    return new ProtoChunkWrapper(null);
  }

  @Override
  public boolean hasCustomGenerator(World bukkitWorld) {
    return false;
  }

  private void registerStructure(StructureType type,
                                 Class<? extends StructureStart> clz) {
    final Reflection factory = Reflection.of(null, WorldGenFactory.class);

    Map structureStartMap;

    // Reflection on a null target reads WorldGenFactory's static maps. An entry is added only when
    // the ID is absent, so existing registrations are kept and repeated calls change nothing.
    if (!(structureStartMap = ((Map) (factory.get(CommandSuffixes.decode("")))))
            .containsKey(type.getID()))
      structureStartMap.put(type.getID(), clz);

    Map classToString;

    // Fills in the reverse class-to-ID lookup under the same only-if-absent rule.
    if (!(classToString = ((Map) (factory.get(TextCodec.decode("")))))
            .containsKey(clz))
      classToString.put(clz, type.getID());
  }

  private static NBTTagCompound readCompressedNbt(final byte[] data, final NBTReadLimiter limiter) {
    try {
      // Decoding layers, from the inside out: the raw bytes, then gzip, then buffering, then the
      // DataInput that the NBT reader needs.
      final DataInputStream inData = new DataInputStream(new BufferedInputStream(new GZIPInputStream(new ByteArrayInputStream(data))));
      try {
        return NBTCompressedStreamTools.a(inData, limiter);
      } finally {
        inData.close();
      }
    } catch (final Throwable ex) {
      // rethrow always throws, so the return below it is never reached; checked exceptions reach
      // the caller unwrapped.
      NMSImplementation.rethrow(ex);
      return null;
    }
  }

  private static byte[] writeCompressedNbt(final NBTTagCompound nbt) {
    try {
      final ByteArrayOutputStream outData = new ByteArrayOutputStream();
      final DataOutputStream out = new DataOutputStream(new GZIPOutputStream(outData));
      try {
        NBTCompressedStreamTools.a(nbt, out);
      } finally {
        // Closing finishes the gzip stream and writes its trailer. toByteArray must therefore come
        // after this close, or the bytes would form an incomplete gzip stream.
        out.close();
      }
      return outData.toByteArray();
    } catch (final Throwable ex) {
      NMSImplementation.rethrow(ex);
      return null;
    }
  }

  @Override
  public com.bravimex.epicworldgenerator.structures.BlockStore createBlockStore() {
    return new NativeBlockStore();
  }

  private void setBlockInChunk(net.minecraft.server.v1_13_R2.World world, int x, int y, int z,
                               IBlockData blockData, boolean applyPhysics) {
    world.getChunkAt(x >> 4, z >> 4).setType(new BlockPosition(x, y, z), blockData, applyPhysics);
  }

  @Override
  public String toJson(Object obj) {
    return gson.toJson(obj);
  }

  @Override
  public <T> T fromJson(String json, Class<T> type) {
    return gson.fromJson(json, type);
  }

  @Override
  public <T> T fromJsonReader(BufferedReader reader, Class<T> type) {
    return gson.fromJson(reader, type);
  }

  @Override
  public Biome getBiomeByName(String name) {
    // The name is lowercased to form the registry key, so "Desert" looks up "desert".
    return CraftBlock.biomeBaseToBiome(IRegistry.BIOME.get(new MinecraftKey(name.toLowerCase())));
  }

  private ChunkManager createChunkManager(GeneratorWorld generatorWorld) {
    // Nether worlds get a NetherChunkManager; every other world gets an OverworldChunkManager.
    if (generatorWorld.isNether())
      return new NetherChunkManager(generatorWorld);
    else
      return new OverworldChunkManager(generatorWorld);
  }

  /**
   * At the call sites T is taken to be an unchecked type, so any Throwable, checked ones included,
   * is thrown as it is without being wrapped or declared. The generic cast is erased at runtime,
   * so it never fails.
   */
  private static <T extends Throwable> RuntimeException rethrow(final Throwable ex) throws T {
    throw (T) ex;
  }

}
