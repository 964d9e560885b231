/*
 * Bridges the plugin's TerrainGenerator to the server's overworld ChunkGenerator interface.
 * createChunk fills a proto chunk through generateChunk and converts the plugin's column biomes to
 * vanilla ones. addFeatures runs vanilla carvers over the surrounding chunks, and addDecorations
 * runs vanilla decoration stages before the plugin's own decoration and structures, writing
 * through RegionBlockWriter. canSpawnStructure reads the position the biome source last recorded,
 * so its answer depends on the biome lookup made just before it.
 */
package com.bravimex.epicworldgenerator.nativeAPI.implementations.v1_13_R2.generator;

import com.google.common.collect.Maps;
import com.bravimex.epicworldgenerator.nativeAPI.implementations.v1_13_R2_2.generator.ProtoChunkWrapper;
import com.bravimex.epicworldgenerator.nativeAPI.implementations.v1_13_R2_2.generator.BiomeSourceAdapter;
import com.bravimex.epicworldgenerator.structures.BlockStore;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Map;

import javax.annotation.Nullable;

import bravimex.WeightedBiome;
import bravimex.CanyonCarverConfig;
import bravimex.CaveCarverConfig;
import bravimex.ChunkManager;
import bravimex.ClassKeys;
import bravimex.DecorationStage;
import bravimex.GeneratedBiome;
import bravimex.GeneratorWorld;
import bravimex.Reflection;
import bravimex.TerrainGenerator;

import net.minecraft.server.v1_13_R2.BiomeBase;
import net.minecraft.server.v1_13_R2.BlockFalling;
import net.minecraft.server.v1_13_R2.BlockPosition;
import net.minecraft.server.v1_13_R2.ChunkGenerator;
import net.minecraft.server.v1_13_R2.ChunkProviderGenerate;
import net.minecraft.server.v1_13_R2.ChunkStatus;
import net.minecraft.server.v1_13_R2.EnumCreatureType;
import net.minecraft.server.v1_13_R2.ExpiringMap;
import net.minecraft.server.v1_13_R2.GeneratorAccess;
import net.minecraft.server.v1_13_R2.GeneratorSettings;
import net.minecraft.server.v1_13_R2.GeneratorSettingsOverworld;
import net.minecraft.server.v1_13_R2.HeightMap;
import net.minecraft.server.v1_13_R2.IChunkAccess;
import net.minecraft.server.v1_13_R2.IRegistry;
import net.minecraft.server.v1_13_R2.MobSpawnerPhantom;
import net.minecraft.server.v1_13_R2.ProtoChunk;
import net.minecraft.server.v1_13_R2.RegionLimitedWorldAccess;
import net.minecraft.server.v1_13_R2.SeededRandom;
import net.minecraft.server.v1_13_R2.SpawnerCreature;
import net.minecraft.server.v1_13_R2.StructureGenerator;
import net.minecraft.server.v1_13_R2.StructureStart;
import net.minecraft.server.v1_13_R2.World;
import net.minecraft.server.v1_13_R2.WorldChunkManager;
import net.minecraft.server.v1_13_R2.WorldGenCanyon;
import net.minecraft.server.v1_13_R2.WorldGenCarver;
import net.minecraft.server.v1_13_R2.WorldGenCarverWrapper;
import net.minecraft.server.v1_13_R2.WorldGenCaves;
import net.minecraft.server.v1_13_R2.WorldGenFeatureConfiguration;
import net.minecraft.server.v1_13_R2.WorldGenFeatureSwampHut;
import net.minecraft.server.v1_13_R2.WorldGenFeatureVillageConfiguration;
import net.minecraft.server.v1_13_R2.WorldGenMineshaft;
import net.minecraft.server.v1_13_R2.WorldGenMonument;
import net.minecraft.server.v1_13_R2.WorldGenStage;
import net.minecraft.server.v1_13_R2.WorldGenStronghold;
import net.minecraft.server.v1_13_R2.WorldGenVillage;
import net.minecraft.server.v1_13_R2.WorldGenVillagePieces;
import net.minecraft.server.v1_13_R2.WorldGenWoodlandMansion;
import net.minecraft.server.v1_13_R2.WorldGenerator;

import org.bukkit.craftbukkit.libs.it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import org.bukkit.craftbukkit.libs.it.unimi.dsi.fastutil.longs.Long2ObjectMaps;
import org.bukkit.craftbukkit.libs.it.unimi.dsi.fastutil.longs.LongSet;
import org.bukkit.craftbukkit.v1_13_R2.CraftWorld;
import org.bukkit.craftbukkit.v1_13_R2.block.CraftBlock;

public final class NativeEpicChunkProvider2<C extends GeneratorSettings> extends TerrainGenerator implements ChunkGenerator<GeneratorSettingsOverworld> {

   /**
    * Server world handle unwrapped from the CraftWorld; it also serves as the GeneratorAccess that
    * getMobsFor queries.
    */
   private final World world;
   private final long seed;
   private final BiomeSourceAdapter biomeSource;
   private ChunkProviderGenerate chunkProviderGenerate;


   /**
    * Carver lists cached per carving stage and then per plugin biome; only the AIR and LIQUID
    * stages get an inner map, so collectCarvers accepts only those two.
    */
   private final Map<WorldGenStage.Features, Map<GeneratedBiome, List<WorldGenCarverWrapper<?>>>> carversByStage = new HashMap<>();
   private final MobSpawnerPhantom phantomSpawner;
   /**
    * Blocks waiting for an ungenerated chunk, keyed "chunkX:chunkZ". Every structure writer made
    * in addDecorations shares this map and replays and removes a chunk's list when it is built for
    * a region containing that chunk.
    */
   protected final HashMap<String, ArrayList<RegionBlockWriter.PendingBlock>> pendingBlocks = new HashMap<>();
   private final GeneratorSettingsOverworld settings = new GeneratorSettingsOverworld();
   private final GeneratorAccess generatorAccess;
   /**
    * One structure-start cache per structure generator, created on first request; structureCaches
    * below works the same way.
    */
   private final Map<StructureGenerator<? extends WorldGenFeatureConfiguration>, Long2ObjectMap<StructureStart>> structureStartCaches = Maps.newHashMap();
   private final Map<StructureGenerator<? extends WorldGenFeatureConfiguration>, Long2ObjectMap<LongSet>> structureCaches = Maps.newHashMap();


   public NativeEpicChunkProvider2(GeneratorWorld generatorWorld, org.bukkit.World bukkitWorld, long worldSeed, ChunkManager chunkManager) {
      super(generatorWorld, bukkitWorld, worldSeed, chunkManager);
      this.world = ((CraftWorld)bukkitWorld).getHandle();
      this.generatorAccess = this.world;
      // The seed comes from the server world, not from the worldSeed argument.
      this.seed = this.world.getSeed();
      this.biomeSource = new BiomeSourceAdapter(chunkManager);
      this.phantomSpawner = new MobSpawnerPhantom();
      // Creating both inner maps here lets collectCarvers chain get(features).get(biome) without a
      // null check.
      this.carversByStage.put(WorldGenStage.Features.AIR, new HashMap<>());
      this.carversByStage.put(WorldGenStage.Features.LIQUID, new HashMap<>());
      // Removes one entry, keyed by a decoded name, from the static structure map aF;
      // findNearestMapFeature looks names up in that same map, so that structure can no longer be
      // found by name.
      WorldGenerator.aF.remove(BlockStore.decodeString(""));
   }

   /**
    * Runs the plugin terrain on a wrapped proto chunk, then turns each of the 256 column biomes
    * into a vanilla biome before setting the status to BASE and storing the array. The biome data
    * from generateChunk must hold at least 256 entries.
    */
   public void createChunk(IChunkAccess chunk) {
      int chunkX = chunk.getPos().x;
      int chunkZ = chunk.getPos().z;
      GeneratedBiome[] biomes = this.generateChunk(new ProtoChunkWrapper((ProtoChunk)chunk), chunkX, chunkZ).getBiomeData();
      BiomeBase[] biomeBases = new BiomeBase[256];

      // one biome for each of the 16x16 columns of the chunk
      int index;
      for(int next = index = 0; next < 256; next = index) {
         // The vanilla id is chosen by the biome settings using the generator's noise random
         // rather than read directly.
         int biomeId = biomes[index].getBiomeSettings().pickBiomeId(this.getNoiseRandom());
         biomeBases[index] = IRegistry.BIOME.fromId(biomeId);
         ++index;
      }

      chunk.a(HeightMap.Type.WORLD_SURFACE_WG, HeightMap.Type.OCEAN_FLOOR_WG);
      chunk.a(ChunkStatus.BASE);
      chunk.a(biomeBases);
   }

   /**
    * Builds the list on first call from the vanilla biome base, giving caves and canyons the
    * plugin's configs by reflection; other carver types keep theirs. The key is the plugin biome
    * alone, so a later call with the same plugin biome gets the first list even when a different
    * BiomeBase is passed.
    */
   private List<WorldGenCarverWrapper<?>> collectCarvers(GeneratedBiome biome, BiomeBase base, WorldGenStage.Features features) {
      List<WorldGenCarverWrapper<?>> carvers;
      if ((carvers = this.carversByStage.get(features).get(biome)) == null) {
         // give the cave and canyon carvers of this biome their own configs, once per biome and stage
         Iterator iterator = (carvers = base.a(features)).iterator();

         while(iterator.hasNext()) {
            WorldGenCarverWrapper wrapper = (WorldGenCarverWrapper)iterator.next();
            Reflection reflection = Reflection.of(wrapper);
            WorldGenCarver carver = reflection.get(ClassKeys.decodeString(""), WorldGenCarver.class);
            if (carver instanceof WorldGenCaves) {
               reflection.set(BlockStore.decodeString(""), new CaveCarverConfig());
            } else if (carver instanceof WorldGenCanyon) {
               reflection.set(ClassKeys.decodeString(""), new CanyonCarverConfig());
            }
         }

         this.carversByStage.get(features).put(biome, carvers);
      }

      return carvers;
   }

   /**
    * Carves the centre chunk with the carvers of every chunk within 8 of it, 17 by 17 in all: for
    * centre (10, 4), x runs 2 to 18 and z runs -4 to 12. Only the centre's carving mask and
    * coordinates are passed, so neighbouring carvers cut only into the centre.
    */
   public void addFeatures(RegionLimitedWorldAccess access, WorldGenStage.Features features) {
      SeededRandom seededRandom = new SeededRandom(this.seed);
      int centerX = access.a();
      int centerZ = access.b();
      BitSet carvingMask = access.getChunkAt(centerX, centerZ).a(features);
      int chunkX = centerX - 8;

      for(int nextX = chunkX; nextX <= centerX + 8; nextX = chunkX) {
         int chunkZ = centerZ - 8;

         for(int nextZ = chunkZ; nextZ <= centerZ + 8; nextZ = chunkZ) {
            BiomeBase biome = access.getChunkProvider().getChunkGenerator().getWorldChunkManager().getBiome(new BlockPosition(chunkX * 16, 0, chunkZ * 16), null);
            // The plugin biome at the chunk's corner block keys the carver cache, while the
            // vanilla biome from the line above supplies the list.
            ListIterator iterator = this.collectCarvers(this.getBiomeProvider().getBiomeAt(chunkX * 16, chunkZ * 16), biome, features).listIterator();

            while(iterator.hasNext()) {
               int carverIndex = iterator.nextIndex();
               WorldGenCarverWrapper carver = (WorldGenCarverWrapper)iterator.next();
               // Reseeding from the world seed plus the carver's index and the chunk coordinates
               // makes each carver's randomness independent of visiting order.
               seededRandom.c(access.getMinecraftWorld().getSeed() + (long)carverIndex, chunkX, chunkZ);
               // The first call is the carver's chance test; only when it passes does the second
               // call carve.
               if (carver.a(access, seededRandom, chunkX, chunkZ, WorldGenFeatureConfiguration.e)) {
                  carver.a(access, seededRandom, chunkX, chunkZ, centerX, centerZ, carvingMask, WorldGenFeatureConfiguration.e);
               }
            }

            ++chunkZ;
         }

         ++chunkX;
      }

   }

   /**
    * Decorates the region's centre chunk with vanilla stages from the first native biome's
    * BiomeBase, then with the plugin's own decoration and structures. Any Exception is printed and
    * swallowed, so one failing chunk does not stop generation.
    */
   public void addDecorations(RegionLimitedWorldAccess access) {
      try {
         // instaFall stays on for the whole call and is cleared on the early return, a normal
         // finish, or after a caught Exception.
         BlockFalling.instaFall = true;
         int chunkX = access.a();
         int chunkZ = access.b();
         int blockX = chunkX * 16;
         int blockZ = chunkZ * 16;
         BlockPosition position = new BlockPosition(blockX, 0, blockZ);
         SeededRandom random = new SeededRandom();
         long decorationSeed = random.a(access.getSeed(), blockX, blockZ);
         // The plugin biome is sampled 16 blocks past the corner: chunk (2, 3) has corner (32, 48)
         // and uses the biome at (48, 64), inside chunk (3, 4).
         GeneratedBiome biome = this.biomeSource.getBiomeProvider().getBiomeAt(position.getX() + 16, position.getZ() + 16);
         // An empty native biome list makes get(0) throw, which the catch below prints.
         WeightedBiome entry = biome.getBiomeSettings().getNativeBiomes().get(0);
         BiomeBase base = CraftBlock.biomeToBiomeBase(entry.getBiome());
         // Skipped chunks return before any decoration or structure is written.
         if (this.getGenerationConfig().isChunkSkipped(chunkX, chunkZ)) {
            BlockFalling.instaFall = false;
            return;
         }

         // Either every vanilla stage runs in enum order, or ores and both structure stages run
         // and then only the four matched stages, in the settings' order.
         if (biome.getBiomeSettings().isUseNativeDecorations()) {
            WorldGenStage.Decoration[] decorations;
            int length = (decorations = WorldGenStage.Decoration.values()).length;

            for(int index = 0; index < length; ++index) {
               WorldGenStage.Decoration decoration = decorations[index];
               base.a(decoration, this, access, decorationSeed, random, position);
            }
         } else {
            base.a(WorldGenStage.Decoration.UNDERGROUND_ORES, this, access, decorationSeed, random, position);
            base.a(WorldGenStage.Decoration.UNDERGROUND_STRUCTURES, this, access, decorationSeed, random, position);
            base.a(WorldGenStage.Decoration.SURFACE_STRUCTURES, this, access, decorationSeed, random, position);

            for(DecorationStage stage : biome.getBiomeSettings().getDecorationStages()) {
               if (stage == DecorationStage.UNDERGROUND_DECORATION) {
                  base.a(WorldGenStage.Decoration.UNDERGROUND_DECORATION, this, access, decorationSeed, random, position);
               } else if (stage == DecorationStage.RAW_GENERATION) {
                  base.a(WorldGenStage.Decoration.RAW_GENERATION, this, access, decorationSeed, random, position);
               } else if (stage == DecorationStage.VEGETAL_DECORATION) {
                  base.a(WorldGenStage.Decoration.VEGETAL_DECORATION, this, access, decorationSeed, random, position);
               } else if (stage == DecorationStage.TOP_LAYER_MODIFICATION) {
                  base.a(WorldGenStage.Decoration.TOP_LAYER_MODIFICATION, this, access, decorationSeed, random, position);
               }
            }
         }

         // Decoration gets a writer with a fresh map while structures share pendingBlocks, so only
         // structure blocks aimed at ungenerated chunks are kept past this call. Building each
         // writer first replays blocks queued for the region's chunks.
         this.decorateChunk(new RegionBlockWriter(access, new HashMap<>()), chunkX, chunkZ);
         biome.generateStructures(new RegionBlockWriter(access, this.pendingBlocks), this.getNoiseRandom(), blockX, blockZ, this.world.getWorld(), this.noise, this.terrainNoise, 1F, 0F);
      } catch (Exception exception) {
         exception.printStackTrace();
      }

      BlockFalling.instaFall = false;
   }

   public void addMobs(RegionLimitedWorldAccess access) {
      int chunkX = access.a();
      int chunkZ = access.b();
      // Mobs use the biome of the centre chunk's first column, and the random is seeded from the
      // region seed and the corner block (chunkX << 4 equals chunkX * 16).
      BiomeBase base = access.getChunkAt(chunkX, chunkZ).getBiomeIndex()[0];
      SeededRandom random;
      (random = new SeededRandom()).a(access.getSeed(), chunkX << 4, chunkZ << 4);
      SpawnerCreature.a(access, base, chunkX, chunkZ, random);
   }

   /**
    * A monster request passing the position check of WorldGenerator.l, cast to the swamp hut type,
    * gets that structure's list; otherwise WorldGenerator.n is checked the same way, and all else
    * uses the biome's list.
    */
   public List<BiomeBase.BiomeMeta> getMobsFor(EnumCreatureType type, BlockPosition position) {
      BiomeBase biome = this.generatorAccess.getBiome(position);
      if (type == EnumCreatureType.MONSTER && ((WorldGenFeatureSwampHut)WorldGenerator.l).d(this.generatorAccess, position)) {
         return WorldGenerator.l.d();
      } else {
         return type == EnumCreatureType.MONSTER && WorldGenerator.n.b(this.generatorAccess, position) ? WorldGenerator.n.d() : biome.getMobs(type);
      }
   }

   /**
    * Names are lowercased with the root locale, so case does not matter; an unknown name returns
    * null.
    */
   @Nullable
   public BlockPosition findNearestMapFeature(World world, String name, BlockPosition position, int radius, boolean searchUnexplored) {
      StructureGenerator generator;
      return (generator = WorldGenerator.aF.get(name.toLowerCase(Locale.ROOT))) != null ? generator.getNearestGeneratedFeature(world, this, position, radius, searchUnexplored) : null;
   }

   private StructureGenerator<WorldGenFeatureConfiguration> findStructure(String name) {
      return null;
   }

   @Override
   public GeneratorSettingsOverworld getSettings() {
      return this.settings;
   }

   public int a(World world, boolean spawnMonsters, boolean spawnAnimals) {
      int spawned = 0;
      return spawned + this.phantomSpawner.a(world, spawnMonsters, spawnAnimals);
   }

   @Override
   public WorldChunkManager getWorldChunkManager() {
      return this.biomeSource;
   }

   public long getSeed() {
      return this.seed;
   }

   /**
    * One above the configured sea level, for example 64 when sea level is 63.
    */
   public int getSpawnHeight() {
      return this.getGenerationConfig().getSeaLevel() + 1;
   }

   public int getGenerationDepth() {
      return 256;
   }

   public World getWorld() {
      return this.world;
   }

   public Long2ObjectMap<StructureStart> getStructureStartCache(StructureGenerator<? extends WorldGenFeatureConfiguration> generator) {
      return this.structureStartCaches.computeIfAbsent(generator, (key) -> {
         return Long2ObjectMaps.synchronize((Long2ObjectMap)new ExpiringMap(8192, 10000));
      });
   }

   public Long2ObjectMap<LongSet> getStructureCache(StructureGenerator<? extends WorldGenFeatureConfiguration> generator) {
      return this.structureCaches.computeIfAbsent(generator, (key) -> {
         return Long2ObjectMaps.synchronize((Long2ObjectMap)new ExpiringMap(8192, 10000));
      });
   }

   /**
    * A village generator in a biome with no configuration gets a default village configuration, so
    * it is not refused for lack of one; other generators get the biome's value, possibly null.
    */
   @Nullable
   public WorldGenFeatureConfiguration getFeatureConfiguration(BiomeBase base, StructureGenerator<? extends WorldGenFeatureConfiguration> generator) {
      WorldGenFeatureConfiguration configuration;
      return (configuration = base.b(generator)) == null && generator instanceof WorldGenVillage ? new WorldGenFeatureVillageConfiguration(0, WorldGenVillagePieces.Material.OAK) : configuration;
   }

   /**
    * With a recorded position, any non-monument at an ocean position is refused first, so a
    * village there fails before its setting is read. Villages, strongholds and mineshafts then
    * follow the plugin settings, mansions are refused and monuments defer to the vanilla biome.
    * Otherwise the vanilla biome decides.
    */
   public boolean canSpawnStructure(BiomeBase base, StructureGenerator<? extends WorldGenFeatureConfiguration> generator) {
      BlockPosition position;
      if ((position = this.biomeSource.getQueriedPosition()) != null) {
         if (!(generator instanceof WorldGenMonument) && this.biomeSource.getBiomeProvider().isOcean(position.getX(), position.getZ())) {
            return false;
         }

         GeneratedBiome biome = this.biomeSource.getBiomeProvider().getBiomeAt(position.getX(), position.getZ());
         if (generator instanceof WorldGenVillage) {
            return biome.getBiomeSettings().isUseVillages();
         }

         if (generator instanceof WorldGenWoodlandMansion) {
            return false;
         }

         if (generator instanceof WorldGenMonument) {
            return base.a(generator);
         }

         if (generator instanceof WorldGenStronghold) {
            return biome.getBiomeSettings().isUseStrongholds();
         }

         if (generator instanceof WorldGenMineshaft) {
            return biome.getBiomeSettings().isUseMineShafts();
         }
      }

      return base.a(generator);
   }
}
