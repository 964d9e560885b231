/*
 * Runs this server version's native chunk generation using the plugin's own terrain and biome
 * system. Chunk creation fills a ProtoChunk through ProtoChunkWrapper and converts the plugin's
 * 256 column biomes into native ones. The feature pass runs native carvers whose configurations
 * are swapped. The decoration pass picks native or custom decorators per biome, then runs the
 * plugin's own decoration and structure generation. Structure placement and mob lists consult the
 * plugin biome provider through BiomeSourceAdapter. Carver lists, decorators and structure caches
 * are built lazily on first use and kept for the generator's lifetime.
 */
package com.bravimex.epicworldgenerator.nativeAPI.implementations.v1_13_R2_2.generator;

import com.google.common.collect.Maps;
import com.bravimex.epicworldgenerator.LogLevel;

import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectMaps;
import it.unimi.dsi.fastutil.longs.LongSet;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Map;

import javax.annotation.Nullable;

import bravimex.DecorationStage;
import bravimex.Reflection;
import bravimex.GeneratorWorld;
import bravimex.GeneratedBiome;
import bravimex.MessageKeyFactory;
import bravimex.KeyFactory;
import bravimex.CanyonCarverConfig;
import bravimex.ChunkManager;
import bravimex.TerrainGenerator;
import bravimex.ErrorReporter;
import bravimex.CaveCarverConfig;

import net.minecraft.server.v1_13_R2.BiomeBase;
import net.minecraft.server.v1_13_R2.BlockFalling;
import net.minecraft.server.v1_13_R2.BlockPosition;
import net.minecraft.server.v1_13_R2.ChunkGenerator;
import net.minecraft.server.v1_13_R2.ChunkStatus;
import net.minecraft.server.v1_13_R2.EnumCreatureType;
import net.minecraft.server.v1_13_R2.ExpiringMap;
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
import net.minecraft.server.v1_13_R2.WorldChunkManagerOverworld;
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

import org.bukkit.craftbukkit.v1_13_R2.CraftWorld;
import org.bukkit.craftbukkit.v1_13_R2.block.CraftBlock;

/**
 * Combines the plugin's TerrainGenerator base with the native ChunkGenerator interface, so the
 * server calls the methods below while terrain, decoration and biome lookups come from the plugin
 * side.
 */
public final class NativeEpicChunkProvider2<C extends GeneratorSettings> extends TerrainGenerator implements ChunkGenerator<GeneratorSettingsOverworld> {

    /**
     * Outer key is the carving stage and inner key the plugin biome; the constructor creates inner
     * maps only for AIR and LIQUID, so carversFor needs one of those two stages.
     */
    private final Map<WorldGenStage.Features, Map<GeneratedBiome, List<WorldGenCarverWrapper<?>>>> carverCache = new HashMap<>();
    /**
     * One CustomBiomeBase per plugin biome, created the first time a chunk in that biome is
     * decorated on the custom path and reused afterwards.
     */
    private final Map<GeneratedBiome, CustomBiomeBase> decoratorCache = new HashMap<>();
    private final MobSpawnerPhantom phantomSpawner;
    /**
     * Handed to every DeferredRegionWriter used for structure generation, so its contents outlive
     * a single addDecorations call.
     */
    protected final HashMap<String, ArrayList<PendingBlock>> pendingBlocks = new HashMap<>();
    private final GeneratorSettingsOverworld settings = new GeneratorSettingsOverworld();
    private final Map<StructureGenerator<? extends WorldGenFeatureConfiguration>, Object> structureCache = Maps.newHashMap();
    private final Map<StructureGenerator<? extends WorldGenFeatureConfiguration>, Object> structureStartCache = Maps.newHashMap();
    /**
     * world and worldHandle hold the same handle; the constructor sets both from the CraftWorld.
     */
    private final World world;
    private final World worldHandle;
    private WorldChunkManagerOverworld overworldChunkManager;
    /**
     * Adapter over the plugin ChunkManager; it is returned to the server as the world chunk
     * manager and is used for biome and ocean checks.
     */
    private final BiomeSourceAdapter chunkManager;
    private final long seed;

    public void createChunk(IChunkAccess chunkBase) {
        // chunkBase must be a ProtoChunk; otherwise the cast throws, and that exception is
        // reported like any other failure.
        try {
            int chunkX = chunkBase.getPos().x, chunkZ = chunkBase.getPos().z;

            // Terrain is written through a ProtoChunkWrapper, and the returned biome array is read
            // as 256 entries, one per column of a 16 by 16 chunk.
            GeneratedBiome[] biomes = generateChunk(new ProtoChunkWrapper((ProtoChunk) chunkBase), chunkX, chunkZ).getBiomeData();
            BiomeBase[] decodedBiomes = new BiomeBase[256];
            for (int index = 0; index < 256; index++) {
                // Each plugin biome picks its native id with the noise random, so two columns with
                // the same plugin biome may end up with different native biomes.
                decodedBiomes[index] = IRegistry.BIOME
                        .fromId(biomes[index].getBiomeSettings().pickBiomeId(getNoiseRandom()));
            }
            // The chunk then gets the two worldgen heightmap types, the BASE status and the
            // decoded biomes, in that order.
            chunkBase.a(new HeightMap.Type[]{HeightMap.Type.WORLD_SURFACE_WG, HeightMap.Type.OCEAN_FLOOR_WG});
            chunkBase.a(ChunkStatus.BASE);
            chunkBase.a(decodedBiomes);
        }
        catch (Exception e) {
            // Failures are reported at BUG level and swallowed, so the server goes on with
            // whatever was written before the failure.
            new ErrorReporter(MessageKeyFactory.create(""), e, LogLevel.BUG);
        }
    }

    /**
     * Returns the native carvers for a biome and stage, cached by plugin biome rather than native
     * biome. On the first request each wrapper's carver is read by reflection and its
     * configuration replaced: caves get a CaveCarverConfig, canyons a CanyonCarverConfig, and
     * other carvers are left as they are. The wrappers are changed in place and the list is
     * stored, so later calls return it without reflecting again.
     */
    private List<WorldGenCarverWrapper<?>> carversFor(GeneratedBiome biome, BiomeBase biomeBase, WorldGenStage.Features featureType) {
        List<WorldGenCarverWrapper<?>> carvers = carverCache.get(featureType).get(biome);
        if (carvers == null) {
            carvers = biomeBase.a(featureType);
            Iterator iterator = carvers.iterator();

            while (iterator.hasNext()) {
                WorldGenCarverWrapper<?> wrappedCarver = (WorldGenCarverWrapper) iterator.next();
                Reflection reflection = Reflection.on(wrappedCarver);
                WorldGenCarver<?> carver;
                // Swap the carver configuration by reflection depending on the carver type
                if ((carver = reflection.get(KeyFactory.create(""), WorldGenCarver.class))
                        instanceof WorldGenCaves) {
                    reflection.set(MessageKeyFactory.create(""), new CaveCarverConfig());
                } else if (carver instanceof WorldGenCanyon) {
                    reflection.set(KeyFactory.create(""), new CanyonCarverConfig());
                }
            }

            carverCache.get(featureType).put(biome, carvers);
        }

        return carvers;
    }

    /**
     * Collects carvers from every chunk within 8 chunks of the region's centre chunk on each axis,
     * 17 by 17 chunks in all. For centre chunk (3, -2), dx runs from -5 to 11 and dz from -10 to
     * 6. The BitSet taken from the centre chunk for this stage is passed to every carve call.
     */
    public void addFeatures(RegionLimitedWorldAccess regionLimitedWorldAccess, WorldGenStage.Features features) {
        try {
            SeededRandom chunkGeneratorRandom = new SeededRandom(seed);
            int chunkX = regionLimitedWorldAccess.a();
            int chunkZ = regionLimitedWorldAccess.b();
            BitSet carving = regionLimitedWorldAccess.getChunkAt(chunkX, chunkZ).a(features);

            for (int dx = chunkX - 8; dx <= chunkX + 8; dx++) {
                for (int dz = chunkZ - 8; dz <= chunkZ + 8; dz++) {
                    // The native biome comes from the server's own world chunk manager at the
                    // source chunk's corner block, while the plugin biome used as the cache key
                    // comes from the plugin biome provider at the same block.
                    BiomeBase searchingBiome = regionLimitedWorldAccess.getChunkProvider().getChunkGenerator().getWorldChunkManager().getBiome(new BlockPosition(dx * 16, 0, dz * 16), null);
                    ListIterator<WorldGenCarverWrapper<?>> carvers = carversFor(getBiomeProvider().getBiomeAt(dx * 16, dz * 16), searchingBiome, features).listIterator();

                    while (carvers.hasNext()) {
                        int index = carvers.nextIndex();
                        WorldGenCarverWrapper<?> carver = carvers.next();

                        // Before each carver, the random is given the carver's list index plus the
                        // world seed, together with the source chunk coordinates.
                        chunkGeneratorRandom.c(index + regionLimitedWorldAccess.getMinecraftWorld().getSeed(), dx, dz);
                        // The second overload, which also receives the centre chunk and the
                        // BitSet, runs only when the first returns true for this source chunk.
                        if (carver.a(regionLimitedWorldAccess, chunkGeneratorRandom, dx, dz, WorldGenFeatureConfiguration.e)) {
                            carver.a(regionLimitedWorldAccess, chunkGeneratorRandom, dx, dz, chunkX, chunkZ, carving, WorldGenFeatureConfiguration.e);
                        }
                    }
                }
            }
        }
        catch (Exception e) {
            new ErrorReporter(MessageKeyFactory.create(""),e, LogLevel.BUG);
        }
    }

    /**
     * Decorates the region's centre chunk, using either every native decoration stage or a custom
     * decorator followed by the biome's configured stages, and then the plugin's own decoration
     * and structures. BlockFalling.instaFall is set true for the whole pass and reset after the
     * catch, so it is cleared whether or not a step threw.
     */
    public void addDecorations(RegionLimitedWorldAccess regionLimitedWorldAccess) {
        try {
            BlockFalling.instaFall = true;
            final int chunkX = regionLimitedWorldAccess.a();
            final int chunkZ = regionLimitedWorldAccess.b();
            // Shifting left by 4 turns chunk coordinates into the chunk's first block coordinates;
            // chunk (3, -2) starts at block (48, -32).
            final int startX = chunkX << 4;
            final int startZ = chunkZ << 4;

            BlockPosition position = new BlockPosition(startX, 0, startZ);
            SeededRandom random = new SeededRandom();
            // The biome is sampled at the chunk centre, 8 blocks in on each axis, here (56, -24);
            // the native biome is the first of its native biomes, converted through CraftBlock.
            GeneratedBiome biome = chunkManager.getBiomeProvider().getBiomeAt(position.getX() + 8, position.getZ() + 8);
            BiomeBase biomeBase = CraftBlock.biomeToBiomeBase(biome.getBiomeSettings().getNativeBiomes().get(0).getBiome());
            long decorationSeed = random.a(regionLimitedWorldAccess.getSeed(), startX, startZ);

            if (biome.getBiomeSettings().isUseNativeDecorations()) {
                // Native path: each vanilla decoration stage runs once, in enum order, through the
                // native biome.
                WorldGenStage.Decoration[] stages = WorldGenStage.Decoration.values();
                int stageCount = stages.length;
                int stageIndex = 0;

                while (stageIndex < stageCount) {
                    WorldGenStage.Decoration decorationStage = stages[stageIndex];
                    ++stageIndex;
                    biomeBase.a(decorationStage, this, regionLimitedWorldAccess, decorationSeed, random, position);
                }
            }

            else {
                // Custom path: ores and both structure stages go through a cached CustomBiomeBase
                // built from a fresh BiomeBase.a and the plugin biome.
                CustomBiomeBase ourDecorator = decoratorCache.get(biome);
                if (ourDecorator == null) {
                    ourDecorator = new CustomBiomeBase(new BiomeBase.a(), biome);
                    decoratorCache.put(biome, ourDecorator);
                }
                ourDecorator.a(WorldGenStage.Decoration.UNDERGROUND_ORES, this, regionLimitedWorldAccess, decorationSeed, random, position);
                ourDecorator.a(WorldGenStage.Decoration.UNDERGROUND_STRUCTURES, this, regionLimitedWorldAccess, decorationSeed, random, position);
                ourDecorator.a(WorldGenStage.Decoration.SURFACE_STRUCTURES, this, regionLimitedWorldAccess, decorationSeed, random, position);

                // The remaining stages run through the native biome only if they are listed in the
                // biome settings, in the listed order; a stage listed twice runs twice, and
                // unlisted stages are skipped.
                for(final DecorationStage decorationStage : biome.getBiomeSettings().getDecorationStages()) {
                    if(decorationStage == DecorationStage.UNDERGROUND_DECORATION) biomeBase.a(WorldGenStage.Decoration.UNDERGROUND_DECORATION, this, regionLimitedWorldAccess, decorationSeed, random, position);
                    else if(decorationStage == DecorationStage.RAW_GENERATION) biomeBase.a(WorldGenStage.Decoration.RAW_GENERATION, this, regionLimitedWorldAccess, decorationSeed, random, position);
                    else if(decorationStage == DecorationStage.VEGETAL_DECORATION) biomeBase.a(WorldGenStage.Decoration.VEGETAL_DECORATION, this, regionLimitedWorldAccess, decorationSeed, random, position);
                    else if(decorationStage == DecorationStage.TOP_LAYER_MODIFICATION) biomeBase.a(WorldGenStage.Decoration.TOP_LAYER_MODIFICATION, this, regionLimitedWorldAccess, decorationSeed, random, position);
                }
            }

            // minX and minZ equal startX and startZ.
            int minX = regionLimitedWorldAccess.a() << 4;
            int minZ = regionLimitedWorldAccess.b() << 4;
            // decorateChunk gets a writer with a new map on each call, while structure generation
            // gets the shared pendingBlocks map.
            decorateChunk(new DeferredRegionWriter(regionLimitedWorldAccess, new HashMap<>()), chunkX, chunkZ);
            biome.generateStructures(new DeferredRegionWriter(regionLimitedWorldAccess, pendingBlocks), getNoiseRandom(), minX, minZ, world.getWorld(), noise, terrainNoise, 1F, 0F);
        }
        catch (Exception e) {
            new ErrorReporter(KeyFactory.create(""),e,LogLevel.BUG);
        }
        BlockFalling.instaFall = false;
    }

    /**
     * Passes the centre chunk's coordinates, the first entry of its biome index and a random
     * prepared from the region seed and the chunk's first block coordinates to SpawnerCreature.
     */
    public void addMobs(RegionLimitedWorldAccess regionLimitedWorldAccess) {
        final int chunkX = regionLimitedWorldAccess.a();
        final int chunkZ = regionLimitedWorldAccess.b();
        BiomeBase biome = regionLimitedWorldAccess.getChunkAt(chunkX, chunkZ).getBiomeIndex()[0];
        SeededRandom random = new SeededRandom();
        random.a(regionLimitedWorldAccess.getSeed(), chunkX << 4, chunkZ << 4);

        SpawnerCreature.a(regionLimitedWorldAccess, biome, chunkX, chunkZ, random);
    }

    /**
     * For monsters, two WorldGenerator checks at the position come first, and when either passes,
     * its own list replaces the biome's; every other creature type gets the list of the biome at
     * that position.
     */
    public List<BiomeBase.BiomeMeta> getMobsFor(EnumCreatureType creatureType, BlockPosition blockPosition) {
        BiomeBase biome = world.getBiome(blockPosition);
        if (creatureType == EnumCreatureType.MONSTER && ((WorldGenFeatureSwampHut) WorldGenerator.l).d(world, blockPosition)) {
            return WorldGenerator.l.d();
        }
        else {
            return creatureType == EnumCreatureType.MONSTER && WorldGenerator.n.b(world, blockPosition) ? WorldGenerator.n.d() : biome.getMobs(creatureType);
        }
    }

    @Nullable
    public BlockPosition findNearestMapFeature(World worldIn, String structureName, BlockPosition position, int radius, boolean searchUnexplored) {
        // Names are lowercased with Locale.ROOT so the lookup does not depend on the server's
        // default locale; an unknown name returns null.
        StructureGenerator<?> structure = WorldGenerator.aF.get(structureName.toLowerCase(Locale.ROOT));
        return structure != null ? structure.getNearestGeneratedFeature(worldIn, this, position, radius, searchUnexplored) : null;
    }

    @Override
    public GeneratorSettingsOverworld getSettings() {
        return settings;
    }

    /**
     * Sums the counts from the special spawners; the phantom spawner is the only one, so the
     * result is its return value.
     */
    public int a(World world, boolean spawnMonsters, boolean spawnAnimals) {
        int spawned = 0;
        spawned += phantomSpawner.a(world, spawnMonsters, spawnAnimals);
        return spawned;
    }

    @Override
    public WorldChunkManager getWorldChunkManager() {
        return chunkManager;
    }

    public long getSeed() {
        return seed;
    }

    /**
     * Wraps the plugin ChunkManager in a BiomeSourceAdapter and creates the AIR and LIQUID carver
     * maps that carversFor depends on. The stored seed is read from the world handle, while the
     * seed argument goes only to the superclass.
     */
    public NativeEpicChunkProvider2(GeneratorWorld generatorWorld, org.bukkit.World world, long seed, ChunkManager chunkManager) {
        super(generatorWorld, world, seed, chunkManager);
        worldHandle = ((CraftWorld) world).getHandle();
        this.world = worldHandle;
        this.seed = worldHandle.getSeed();
        this.chunkManager = new BiomeSourceAdapter(chunkManager);
        phantomSpawner = new MobSpawnerPhantom();
        carverCache.put(WorldGenStage.Features.AIR, new HashMap<>());
        carverCache.put(WorldGenStage.Features.LIQUID, new HashMap<>());
    }

    @Nullable
    public WorldGenFeatureConfiguration getFeatureConfiguration(BiomeBase biome, StructureGenerator<? extends WorldGenFeatureConfiguration> structure) {
        return biome.b(structure) == null && structure instanceof WorldGenVillage ? new WorldGenFeatureVillageConfiguration(0, WorldGenVillagePieces.Material.OAK) : biome.b(structure);
    }

    /**
     * One block above the configured sea level, so a sea level of 63 gives 64.
     */
    public int getSpawnHeight() {
        return getGenerationConfig().getSeaLevel() + 1;
    }

    public int getGenerationDepth() {
        return 256;
    }

    /**
     * Without a queried position from the adapter, the native biome alone decides. With one, every
     * structure except monuments is refused over plugin ocean. Villages, strongholds and
     * mineshafts follow the plugin biome's flags, woodland mansions are refused, and monuments and
     * all other structures fall back to the native biome.
     */
    public boolean canSpawnStructure(BiomeBase biome, StructureGenerator<? extends WorldGenFeatureConfiguration> structure) {
        BlockPosition position = chunkManager.getQueriedPosition();
        if(position != null) {
            if (!(structure instanceof WorldGenMonument) &&
                    chunkManager.getBiomeProvider().isOcean(position.getX(), position.getZ())) return false;

            GeneratedBiome generatedBiomeBase = chunkManager.getBiomeProvider().getBiomeAt(position.getX(), position.getZ());
            if (structure instanceof WorldGenVillage) return generatedBiomeBase.getBiomeSettings().isUseVillages();
            else if (structure instanceof WorldGenWoodlandMansion) return false;
            else if (structure instanceof WorldGenMonument) return biome.a(structure);
            else if (structure instanceof WorldGenStronghold) return generatedBiomeBase.getBiomeSettings().isUseStrongholds();
            else if (structure instanceof WorldGenMineshaft) return generatedBiomeBase.getBiomeSettings().isUseMineShafts();
        }
        return biome.a(structure);
    }

    /**
     * Each structure generator gets its own synchronized expiring map, created on first request
     * and then kept; getStructureCache works the same way with a separate map.
     */
    public Long2ObjectMap<StructureStart> getStructureStartCache(StructureGenerator<? extends WorldGenFeatureConfiguration> structure) {
        return (Long2ObjectMap) structureStartCache.computeIfAbsent(structure, (struc) -> Long2ObjectMaps.synchronize(new ExpiringMap<>(8192, 10000)));
    }

    public Long2ObjectMap<LongSet> getStructureCache(StructureGenerator<? extends WorldGenFeatureConfiguration> structure) {
        return (Long2ObjectMap) structureCache.computeIfAbsent(structure, (struc) -> Long2ObjectMaps.synchronize(new ExpiringMap<>(8192, 10000)));
    }

    public World getWorld() {
        return worldHandle;
    }


}
