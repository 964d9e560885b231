/*
 * Drives chunk generation through a TerrainGenerator and the server's own structure, carver,
 * decoration and spawning code. buildNoise has the terrain generator build each chunk, writes its
 * biome picks into the chunk, then adds stone near rigid jigsaw pieces and junctions by blending
 * sampled density columns. createStructures stores a structure start per allowed structure, with
 * per-biome flags vetoing five kinds. doCarving swaps custom cave and canyon carvers into the
 * biome's carver wrappers before running them. addDecorations runs decoration stages chosen by
 * biome settings, then hands the chunk to the terrain generator and the biome's structures. Noise
 * generators share one seeded random, and getBaseHeight answers height queries from chunk data.
 */
package com.bravimex.epicworldgenerator.nativeAPI.implementations.v1_15_R1.generator;

import com.google.common.collect.BiMap;
import com.bravimex.epicworldgenerator.LogLevel;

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
import bravimex.DecorationStage;
import bravimex.Reflection;
import bravimex.GeneratorWorld;
import bravimex.GeneratedBiome;
import bravimex.StringDecoder;
import bravimex.TextDecoder;
import bravimex.ChunkManager;
import bravimex.CustomCaveCarver;
import bravimex.TerrainGenerator;
import bravimex.ErrorReporter;
import bravimex.CustomCanyonCarver;
import bravimex.LongObjectCache;

import com.bravimex.epicworldgenerator.nativeAPI.ChunkData;

import net.minecraft.server.v1_15_R1.BiomeBase;
import net.minecraft.server.v1_15_R1.BiomeManager;
import net.minecraft.server.v1_15_R1.Biomes;
import net.minecraft.server.v1_15_R1.BlockPosition;
import net.minecraft.server.v1_15_R1.Blocks;
import net.minecraft.server.v1_15_R1.ChunkCoordIntPair;
import net.minecraft.server.v1_15_R1.ChunkGenerator;
import net.minecraft.server.v1_15_R1.ChunkSection;
import net.minecraft.server.v1_15_R1.DefinedStructureManager;
import net.minecraft.server.v1_15_R1.EnumCreatureType;
import net.minecraft.server.v1_15_R1.GeneratorAccess;
import net.minecraft.server.v1_15_R1.GeneratorSettingsDefault;
import net.minecraft.server.v1_15_R1.GeneratorSettingsNether;
import net.minecraft.server.v1_15_R1.HeightMap;
import net.minecraft.server.v1_15_R1.IBlockData;
import net.minecraft.server.v1_15_R1.IChunkAccess;
import net.minecraft.server.v1_15_R1.IRegistry;
import net.minecraft.server.v1_15_R1.MathHelper;
import net.minecraft.server.v1_15_R1.MobSpawnerPhantom;
import net.minecraft.server.v1_15_R1.NoiseGenerator;
import net.minecraft.server.v1_15_R1.NoiseGenerator3;
import net.minecraft.server.v1_15_R1.NoiseGeneratorOctaves;
import net.minecraft.server.v1_15_R1.ProtoChunk;
import net.minecraft.server.v1_15_R1.RegionLimitedWorldAccess;
import net.minecraft.server.v1_15_R1.SeededRandom;
import net.minecraft.server.v1_15_R1.SpawnerCreature;
import net.minecraft.server.v1_15_R1.StructureBoundingBox;
import net.minecraft.server.v1_15_R1.StructureGenerator;
import net.minecraft.server.v1_15_R1.StructurePiece;
import net.minecraft.server.v1_15_R1.StructureStart;
import net.minecraft.server.v1_15_R1.SystemUtils;
import net.minecraft.server.v1_15_R1.World;
import net.minecraft.server.v1_15_R1.WorldChunkManager;
import net.minecraft.server.v1_15_R1.WorldGenCanyon;
import net.minecraft.server.v1_15_R1.WorldGenCarverAbstract;
import net.minecraft.server.v1_15_R1.WorldGenCarverWrapper;
import net.minecraft.server.v1_15_R1.WorldGenCaves;
import net.minecraft.server.v1_15_R1.WorldGenFeatureConfigurationChance;
import net.minecraft.server.v1_15_R1.WorldGenFeatureDefinedStructureJigsawJunction;
import net.minecraft.server.v1_15_R1.WorldGenFeatureDefinedStructurePoolTemplate;
import net.minecraft.server.v1_15_R1.WorldGenFeaturePillagerOutpostPoolPiece;
import net.minecraft.server.v1_15_R1.WorldGenStage;
import net.minecraft.server.v1_15_R1.WorldGenerator;

import org.bukkit.Material;
import org.bukkit.craftbukkit.libs.it.unimi.dsi.fastutil.longs.LongIterator;
import org.bukkit.craftbukkit.libs.it.unimi.dsi.fastutil.objects.ObjectArrayList;
import org.bukkit.craftbukkit.libs.it.unimi.dsi.fastutil.objects.ObjectList;
import org.bukkit.craftbukkit.libs.it.unimi.dsi.fastutil.objects.ObjectListIterator;
import org.bukkit.craftbukkit.v1_15_R1.CraftWorld;
import org.bukkit.craftbukkit.v1_15_R1.block.CraftBlock;

/**
 * The Settings type bound lets getMobsFor test for GeneratorSettingsNether and lets buildNoise
 * take its solid block from settings.r().
 */
public final class NativeEpicChunkProvider2<Settings extends GeneratorSettingsDefault>
        extends ChunkGenerator<Settings> {

    /**
     * Server-side world handle from the CraftWorld cast; it supplies the seed and the Bukkit world
     * passed to biome structure generation.
     */
    private final World nmsWorld;
    /**
     * The same map instance goes to every DecorationRegion built for biome structure generation in
     * addDecorations, so entries added there outlive a single call; decorateChunk gets a fresh
     * empty map instead.
     */
    protected final HashMap<String, ArrayList<PendingBlock>> pendingBlocks = new HashMap<>();

    // Generator Fields
    private final Settings settings;
    /**
     * Passed to the superclass as the biome source and returned by getWorldChunkManager; its biome
     * provider picks the GeneratedBiome that addDecorations decorates with.
     */
    private final BiomeSourceAdapter biomeChunkManager;
    /**
     * Holds one empty inner map each for the AIR and LIQUID carving stages, put there by the
     * constructor.
     */
    private final Map<WorldGenStage.Features, Map<GeneratedBiome, List<WorldGenCarverWrapper<?>>>> carvers = new HashMap<>();
    private final MobSpawnerPhantom phantomSpawner;
    /**
     * Read from the world handle, not from the seed constructor argument; it feeds carver
     * reseeding, getSeed and every noise generator built in the constructor.
     */
    private final long seed;
    /**
     * Built in the constructor rather than here because it needs getGenerationDepth, which reads
     * the terrain generator.
     */
    private final WorldGenCarverAbstract caveCarver;
    /**
     * Swapped into canyon carver wrappers by doCarving.
     */
    private final WorldGenCarverAbstract canyonCarver = new CustomCanyonCarver(
            WorldGenFeatureConfigurationChance::a);

    /**
     * Keyed by packed chunk coordinates, chunkX in the low 32 bits and chunkZ in the high 32 bits,
     * as getBaseHeight builds them.
     */
    private final LongObjectCache<ChunkData> chunkCache = new LongObjectCache<>();
    private final TerrainGenerator terrainGenerator;
    /**
     * This is the WorldGenerator.ao map object itself, not a copy, so the removal in the
     * constructor changes it for all its users, including findNearestMapFeature.
     */
    private final BiMap<String, StructureGenerator<?>> structures = WorldGenerator.ao;
    /**
     * Gets its own SeededRandom so building it draws nothing from the shared seededRandom.
     */
    private final NoiseGenerator noise3;
    /**
     * Cached once; buildNoise compares block data against it by identity to decide whether to
     * write a block.
     */
    private final IBlockData airState = Blocks.AIR.getBlockData();

    /**
     * The four octave generators below are all built from this one random, in the order lower,
     * upper, beach, depth, so that order decides what each one draws.
     */
    private final SeededRandom seededRandom;
    private final NoiseGeneratorOctaves upperNoise;
    private final NoiseGeneratorOctaves lowerNoise;
    private final NoiseGeneratorOctaves beachNoise;
    /**
     * The only octave generator read anywhere here, by getTerrainOffset.
     */
    private final NoiseGeneratorOctaves depthNoise;
    /**
     * 24 cubed is 13824 entries; the slot at x*576 + y*24 + z holds densityAt(y-12, z-12, x-12).
     * sampleDensityTable reads slot (z+12)*576 + (x+12)*24 + (y+12), so the two axis rotations
     * cancel and a lookup of (dx, dy, dz) returns densityAt(dx, dy, dz).
     */
    private static final float[] densityTable = SystemUtils.a(new float[13824], (table) -> {
        for (int x = 0; x < 24; ++x) {
            for (int y = 0; y < 24; ++y) {
                for (int z = 0; z < 24; ++z) {
                    table[x * 24 * 24 + y * 24 + z] = (float) densityAt(y - 12, z - 12, x - 12);
                }
            }
        }
    });
    /**
     * A 5 by 5 kernel: each weight is 10 divided by MathHelper.c of the squared offset plus 0.2,
     * stored at (x+2) + (z+2)*5, so offset (-2,-2) is slot 0, the center is slot 12 and (2,2) is
     * slot 24.
     */
    private static final float[] weights = SystemUtils.a(new float[25], (table) -> {
        for (int x = -2; x <= 2; ++x) {
            for (int z = -2; z <= 2; ++z) {
                float weight = 10.0F / MathHelper.c(x * x + z * z + 0.2F);
                table[x + 2 + (z + 2) * 5] = weight;
            }
        }
    });

    public NativeEpicChunkProvider2(final GeneratorWorld generatorWorld, final org.bukkit.World world,
                                    final long seed, final ChunkManager chunkManager,
                                    final BiomeSourceAdapter biomeChunkManager, final Settings settings) {
        // Both the world passed to super and nmsWorld come from a cast, so a world that is not a
        // CraftWorld throws ClassCastException here.
        super(((CraftWorld) world).getHandle(), biomeChunkManager, settings);
        this.settings = settings;
        // The terrain generator receives the seed argument, while this.seed comes from the world
        // handle on the next lines.
        this.terrainGenerator = new TerrainGenerator(generatorWorld, world, seed, chunkManager);
        this.nmsWorld = ((CraftWorld) world).getHandle();
        this.seed = nmsWorld.getSeed();
        this.biomeChunkManager = biomeChunkManager;
        this.phantomSpawner = new MobSpawnerPhantom();
        // Must run after terrainGenerator is assigned, since getGenerationDepth reads it: 256 for
        // NORMAL worlds, otherwise 128.
        this.caveCarver = new CustomCaveCarver(WorldGenFeatureConfigurationChance::a, this.getGenerationDepth());

        carvers.put(WorldGenStage.Features.AIR, new HashMap<>());
        carvers.put(WorldGenStage.Features.LIQUID, new HashMap<>());

        // Removes one structure from the shared structure registry
        structures.remove(StringDecoder.decode(""));

        // The noise generators are seeded from this.seed, so worlds with the same seed get the
        // same terrain offsets.
        noise3 = new NoiseGenerator3(new SeededRandom(this.seed), 3, 0);
        seededRandom = new SeededRandom(this.seed);
        lowerNoise = new NoiseGeneratorOctaves(seededRandom, 15, 0);
        upperNoise = new NoiseGeneratorOctaves(seededRandom, 15, 0);
        beachNoise = new NoiseGeneratorOctaves(seededRandom, 7, 0);
        depthNoise = new NoiseGeneratorOctaves(seededRandom, 15, 0);
    }

    public void doCarving(final BiomeManager biomeManager, final IChunkAccess chunkAccess,
                          final WorldGenStage.Features generationStage) {
        try {
            final SeededRandom random = new SeededRandom();
            final ChunkCoordIntPair chunkcoordintpair = chunkAccess.getPos();
            int chunkX = chunkcoordintpair.x;
            int chunkZ = chunkcoordintpair.z;
            // The BitSet the chunk returns for this stage is handed to every carve call below, so
            // all neighbors carve into one shared mask.
            BitSet bitset = chunkAccess.a(generationStage);
            // The biome of this chunk supplies the carvers for all surrounding chunks
            BiomeBase base = this.getBiome(biomeManager, chunkcoordintpair.l());
            // Walks a 17 by 17 square of chunks, offsets -8 to +8 on each axis, so up to 289
            // origin chunks per carver can carve into this chunk.
            for (int x = chunkX - 8; x <= chunkX + 8; ++x) {
                for (int z = chunkZ - 8; z <= chunkZ + 8; ++z) {
                    List<WorldGenCarverWrapper<?>> list = base.a(generationStage);
                    ListIterator<WorldGenCarverWrapper<?>> listiterator = list.listIterator();
                    while (listiterator.hasNext()) {
                        // Read before next() so it is the list position of the wrapper about to be
                        // processed; it offsets the carver seed below.
                        int index = listiterator.nextIndex();
                        WorldGenCarverWrapper<?> worldgencarverwrapper = listiterator.next();
                        // The swap writes into the wrapper object taken from the biome's list, and
                        // it repeats for every one of the 289 neighbor passes.
                        if (worldgencarverwrapper.a instanceof WorldGenCaves) {
                            // Swap in the custom cave carver
                            final Reflection reflection = Reflection.of(worldgencarverwrapper);
                            reflection.setField(TextDecoder.decode(""), caveCarver);
                        }
                        if (worldgencarverwrapper.a instanceof WorldGenCanyon) {
                            // Swap in the custom canyon carver
                            final Reflection reflection = Reflection.of(worldgencarverwrapper);
                            reflection.setField(StringDecoder.decode(""), canyonCarver);
                        }
                        // Reseeded before each check from the world seed plus the carver's list
                        // index and the neighbor chunk coordinates, so each carver and neighbor
                        // pair gets its own seed input.
                        random.c(this.seed + index, x, z);
                        // Only when the wrapper's own check passes does it carve, with neighbor
                        // (x, z) as origin and (chunkX, chunkZ) as the target, looking biomes up
                        // per block through getBiome.
                        if (worldgencarverwrapper.a(random, x, z)) {
                            worldgencarverwrapper.a(chunkAccess, (blockPosition) -> {
                                return this.getBiome(biomeManager, blockPosition);
                            }, random, this.getSeaLevel(), x, z, chunkX, chunkZ, bitset);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Exceptions are reported as bugs rather than thrown, so a failure leaves the chunk
            // with whatever carving finished before it.
            new ErrorReporter(TextDecoder.decode(""), e, LogLevel.BUG);
        }
    }

    public void createStructures(final BiomeManager biomeManager, final IChunkAccess chunkAccess,
                                 final ChunkGenerator<?> chunkGenerator, final DefinedStructureManager structureManager) {
        try {
            // The biome for the whole chunk is sampled at its block origin, chunk coordinates
            // shifted left by 4.
            final GeneratedBiome generatedBiome =
                    terrainGenerator.getBiomeProvider().getBiomeAt(chunkAccess.getPos().x << 4,
                            chunkAccess.getPos().z << 4);
            // Iterates the shared registry after the constructor's removal, so a removed structure
            // never gets a start here.
            for (final StructureGenerator<?> generator : structures.values()) {
                // Structures the chunk generator's world chunk manager rejects get no start
                // written at all.
                if (!chunkGenerator.getWorldChunkManager().a(generator))
                    continue;
                final StructureStart start = chunkAccess.a(generator.b());
                // A start already stored on the chunk passes its j() count to the new start; with
                // none, 0 is used.
                final int refCount = start != null ? start.j() : 0;
                // Created unseeded on each iteration and handed to the generator's placement
                // check.
                final SeededRandom random = new SeededRandom();
                final ChunkCoordIntPair chunkCoordIntPair = chunkAccess.getPos();
                // Defaults to the empty start StructureStart.a, which is what gets stored when
                // placement fails or the built start fails its e() check.
                StructureStart wrapper = StructureStart.a;

                // Get Biome Based at structure start position
                BiomeBase defaultBiomeBase =
                        biomeManager.a(new BlockPosition(chunkCoordIntPair
                                .d() + 9, 0, chunkCoordIntPair.e()
                                + 9));

                // Skip structures the biome settings do not allow
                if (generator == WorldGenerator.STRONGHOLD
                        && !generatedBiome.getBiomeSettings().isUseStrongholds()) {
                    // Structures vetoed by the biome flags skip the store at the end of the loop,
                    // so the chunk gets no entry for them, unlike a failed placement, which stores
                    // StructureStart.a.
                    continue;
                }
                if (generator == WorldGenerator.VILLAGE && !generatedBiome.getBiomeSettings().isUseVillages()) {
                    continue;
                }
                if (generator == WorldGenerator.OCEAN_MONUMENT && !generatedBiome.getBiomeSettings().isUseMonuments()) {
                    continue;
                }
                if (generator == WorldGenerator.JUNGLE_TEMPLE && !generatedBiome.getBiomeSettings().isUseJungleTemples()) {
                    continue;
                }
                if (generator == WorldGenerator.DESERT_PYRAMID && !generatedBiome.getBiomeSettings().isUsePyramids()) {
                    continue;
                }

                // Strongholds are generated while holding the generator's lock
                if (generator == WorldGenerator.STRONGHOLD) {
                    // Locks on the shared generator object, so stronghold starts on different
                    // threads are created one at a time; the other branch is the same code without
                    // the lock.
                    synchronized (generator) {
                        if (generator.a(biomeManager, chunkGenerator, random, chunkCoordIntPair.x,
                                chunkCoordIntPair.z, defaultBiomeBase)) {
                            final StructureStart tmpWrapper =
                                    generator.a().create(generator, chunkCoordIntPair.x, chunkCoordIntPair.z,
                                            StructureBoundingBox.a(), refCount, chunkGenerator.getSeed());
                            tmpWrapper.a(this, structureManager,
                                    chunkCoordIntPair.x, chunkCoordIntPair.z,
                                    defaultBiomeBase);
                            // Keeps the new start only if its e() check passes.
                            wrapper = tmpWrapper.e() ? tmpWrapper
                                    : StructureStart.a;
                        }
                    }
                } else {
                    if (generator.a(biomeManager, chunkGenerator, random, chunkCoordIntPair.x,
                            chunkCoordIntPair.z, defaultBiomeBase)) {
                        final StructureStart tmpWrapper =
                                generator.a().create(generator, chunkCoordIntPair.x, chunkCoordIntPair.z,
                                        StructureBoundingBox.a(), refCount, chunkGenerator.getSeed());
                        tmpWrapper.a(this, structureManager,
                                chunkCoordIntPair.x, chunkCoordIntPair.z,
                                defaultBiomeBase);
                        wrapper = tmpWrapper.e() ? tmpWrapper
                                : StructureStart.a;
                    }
                }

                // Records the result under the structure's b() name, even when it is the empty
                // start.
                chunkAccess.a(generator.b(), wrapper);
            }
            // Runs after all structures are handled; an exception anywhere above jumps to the
            // catch and skips this registration.
            terrainGenerator.registerChunkBiome(chunkAccess.getPos().x, chunkAccess.getPos().z, generatedBiome);
        } catch (Exception e) {
            new ErrorReporter(StringDecoder.decode(""), e, LogLevel.BUG);
        }
    }

    @Override
    public void addDecorations(final RegionLimitedWorldAccess regionLimitedWorldAccess) {
        try {
            // The region reports the chunk it decorates; chunkX -3, for example, gives block x
            // -48.
            int chunkX = regionLimitedWorldAccess.a();
            int chunkZ = regionLimitedWorldAccess.b();
            int x = chunkX * 16;
            int z = chunkZ * 16;
            BlockPosition blockposition = new BlockPosition(x, 0, z);
            SeededRandom random = new SeededRandom();
            // One seed is derived from the region seed and the chunk's block origin and reused for
            // every decoration stage below.
            long decorationSeed = random.a(regionLimitedWorldAccess.getSeed(), x, z);
            // Sampled at the chunk center, origin plus 8, so chunkX -3 reads block x -40.
            GeneratedBiome generatedBiome = biomeChunkManager.getBiomeProvider()
                    .getBiomeAt(blockposition.getX() + 8, blockposition.getZ() + 8);
            // Only the first native biome is used; an empty list throws IndexOutOfBoundsException,
            // which the catch reports.
            BiomeBase biomeBase = CraftBlock.biomeToBiomeBase(
                    ((WeightedBiome) generatedBiome.getBiomeSettings().getNativeBiomes().get(0)).getBiome());

            // A skipped chunk returns before any decoration, after the biome lookups, so those
            // lookups can still throw.
            if (terrainGenerator.getGenerationConfig().isChunkSkipped(chunkX,
                    chunkZ))
                return;

            if (generatedBiome.getBiomeSettings().isUseNativeDecorations()) {
                // Run every vanilla decoration stage
                WorldGenStage.Decoration[] decorations =
                        WorldGenStage.Decoration.values();

                // Stages run in the enum's declaration order.
                for (WorldGenStage.Decoration decoration : decorations)
                    biomeBase.a(decoration, this,
                            regionLimitedWorldAccess, decorationSeed, random, blockposition);

            } else {
                // Fixed stages first, then the stages listed by the biome settings
                biomeBase.a(WorldGenStage.Decoration.UNDERGROUND_ORES, this,
                        regionLimitedWorldAccess, decorationSeed, random, blockposition);
                // Ores and both structure stages always run in this order; only the stages after
                // them follow the biome settings.
                biomeBase.a(WorldGenStage.Decoration.UNDERGROUND_STRUCTURES, this,
                        regionLimitedWorldAccess, decorationSeed, random, blockposition);
                biomeBase.a(WorldGenStage.Decoration.SURFACE_STRUCTURES, this,
                        regionLimitedWorldAccess, decorationSeed, random, blockposition);

                // Stages run in the listed order, a stage listed twice runs twice, and values
                // other than these four are ignored.
                for (DecorationStage stage :
                        generatedBiome.getBiomeSettings().getDecorationStages()) {
                    if (stage == DecorationStage.UNDERGROUND_DECORATION)
                        biomeBase.a(WorldGenStage.Decoration.UNDERGROUND_DECORATION, this,
                                regionLimitedWorldAccess, decorationSeed, random, blockposition);
                    else if (stage == DecorationStage.RAW_GENERATION)
                        biomeBase.a(WorldGenStage.Decoration.RAW_GENERATION, this,
                                regionLimitedWorldAccess, decorationSeed, random, blockposition);
                    else if (stage == DecorationStage.VEGETAL_DECORATION)
                        biomeBase.a(WorldGenStage.Decoration.VEGETAL_DECORATION, this,
                                regionLimitedWorldAccess, decorationSeed, random, blockposition);
                    else if (stage == DecorationStage.TOP_LAYER_MODIFICATION)
                        biomeBase.a(WorldGenStage.Decoration.TOP_LAYER_MODIFICATION, this,
                                regionLimitedWorldAccess, decorationSeed, random, blockposition);
                }
            }

            final DecorationRegion region =
                    new DecorationRegion(regionLimitedWorldAccess, new HashMap<>());
            // Terrain-generator decoration runs after the vanilla stages and sees their blocks.
            terrainGenerator.decorateChunk(region, chunkX, chunkZ);
            // Biome structures use the shared pendingBlocks map and the terrain generator's noise
            // random, passing 1.0 and 0.0 as the last two arguments.
            generatedBiome.generateStructures(new DecorationRegion(regionLimitedWorldAccess, pendingBlocks),
                    terrainGenerator.getNoiseRandom(), blockposition.getX(), blockposition.getZ(),
                    nmsWorld.getWorld(), terrainGenerator.noise, terrainGenerator.terrainNoise,
                    1.0f, 0.0f);
        } catch (Exception e) {
            new ErrorReporter(TextDecoder.decode(""), e,
                    LogLevel.BUG);
        }
    }

    /**
     * Does nothing, so no surface pass runs at this stage for chunks from this generator.
     */
    @Override
    public void buildBase(final RegionLimitedWorldAccess regionLimitedWorldAccess, IChunkAccess iChunkAccess) {
    }

    @Override
    public void addMobs(RegionLimitedWorldAccess regionlimitedworldaccess) {
        int chunkX = regionlimitedworldaccess.a();
        int chunkZ = regionlimitedworldaccess.b();
        // The spawn biome comes from one sample point of the chunk's own biome index, (8, 60, 4).
        BiomeBase biome = regionlimitedworldaccess.getChunkAt(chunkX, chunkZ).getBiomeIndex()
                .getBiome(8, 60, 4);
        SeededRandom sRandom = new SeededRandom();
        // Seeded from the region seed and the chunk's block origin, so each chunk gets its own
        // seed input for spawning.
        sRandom.a(regionlimitedworldaccess.getSeed(), chunkX << 4, chunkZ << 4);
        SpawnerCreature.a(regionlimitedworldaccess, biome, chunkX, chunkZ,
                sRandom);
    }


    @Override
    public List<BiomeBase.BiomeMeta> getMobsFor(EnumCreatureType enumcreaturetype,
            BlockPosition blockposition) {
        // Inside a swamp hut only MONSTER and CREATURE get the hut's lists; any other type falls
        // through to the default at the end.
        if (WorldGenerator.SWAMP_HUT.c(this.a, blockposition)) {
            if (enumcreaturetype == EnumCreatureType.MONSTER)
                return WorldGenerator.SWAMP_HUT.e();

            if (enumcreaturetype == EnumCreatureType.CREATURE)
                return WorldGenerator.SWAMP_HUT.f();
        } else if (enumcreaturetype == EnumCreatureType.MONSTER) {
            // A position passing b() always gets nether fortress monsters; one passing only a()
            // gets them just when the block below is nether bricks.
            if (WorldGenerator.NETHER_BRIDGE.b(this.a, blockposition))
                return WorldGenerator.NETHER_BRIDGE.e();

            if (WorldGenerator.NETHER_BRIDGE.a(this.a, blockposition)) {
                IBlockData iblockdata = this.a.getType(blockposition.down());

                if (iblockdata.getBlock() == Blocks.NETHER_BRICKS)
                    return WorldGenerator.NETHER_BRIDGE.e();
            }

            if (WorldGenerator.PILLAGER_OUTPOST.a(this.a, blockposition))
                return WorldGenerator.PILLAGER_OUTPOST.e();

            if (WorldGenerator.OCEAN_MONUMENT.a(this.a, blockposition))
                return WorldGenerator.OCEAN_MONUMENT.e();
        }

        // Reached when no structure matched; nether settings use the nether biome's list,
        // everything else the superclass lookup.
        return settings instanceof GeneratorSettingsNether
                ? Biomes.NETHER.getMobs(enumcreaturetype)
                : super.getMobsFor(enumcreaturetype, blockposition);
    }

    protected void sampleColumn(final double[] column, final int x, final int z) {
        // The first two values are the horizontal and vertical scales, then the stretches, then 3
        // and -10 for the top and bottom slide.
        this.sampleColumn(column, x, z, 684.4119873046875D, 684.4119873046875D, 8.555149841308594D,
                4.277574920654297D, 3, -10);
    }

    // Every sample has the same density
    private double sampleDensity(int x, int y, int z, double horizontalScale, double verticalScale,
                                 double horizontalStretch, double verticalStretch) {
        // Since this is constant, a column's values differ only by gradientFalloff, so their sign
        // is set by depth, scale and height.
        return -100.0D;
    }

    protected double[] biomeHeightParams(int x, int z) {
        double[] params = new double[2];
        float scaleSum = 0.0F;
        float depthSum = 0.0F;
        float weightSum = 0.0F;
        // With a radius of 2 the loops cover offsets -2 to 2, matching the 5 by 5 weights table.
        byte radius = 2;
        int seaLevel = getSeaLevel();
        // Neighbors whose i() value exceeds this center value count at half weight below.
        float centerDepth = c.getBiome(x, seaLevel, z).i();

        for (int offsetX = -radius; offsetX <= radius; ++offsetX) {
            for (int offsetZ = -radius; offsetZ <= radius; ++offsetZ) {
                BiomeBase biome = c.getBiome(x + offsetX, seaLevel,
                        z + offsetZ);
                float depth = 0.0F;
                float scale = 1.0F;
                // Clamps depth to -1.8 so depth + 2 stays at least 0.2 in the divisor.
                if (depth < -1.8F) {
                    depth = -1.8F;
                }

                // The kernel weight is divided by depth + 2; with depth 0 that halves it, so the
                // center slot's weight is halved.
                float weight = weights[offsetX + 2 + (offsetZ + 2) * 5]
                        / (depth + 2.0F);
                if (biome.i() > centerDepth) {
                    weight /= 2.0F;
                }

                scaleSum += scale * weight;
                depthSum += depth * weight;
                weightSum += weight;
            }
        }

        // Weighted averages; with every neighbor at depth 0 and scale 1 they come out 0 and 1
        // whatever the weights are.
        scaleSum /= weightSum;
        depthSum /= weightSum;
        // Remaps the averages: scale 1 stays 1.0 and depth 0 becomes (0*4 - 1)/8 = -0.125.
        scaleSum = scaleSum * 0.9F + 0.1F;
        depthSum = (depthSum * 4.0F - 1.0F) / 8.0F;
        // The noise-driven terrain offset shifts depth by at most about -0.071 to +0.025.
        params[0] = (double) depthSum + this.getTerrainOffset(x, z);
        params[1] = (double) scaleSum;
        return params;
    }

    private double getTerrainOffset(final int x, final int z) {
        // Samples the depth octaves at 200 times the column coordinates, then scales by
        // 65535/8000, about 8.19.
        double offset = this.depthNoise.a((double) (x * 200),
                10.0D,
                (double) (z * 200),
                1.0D,
                0.0D,
                true) * 65535.0D /
                8000.0D;
        // Negative samples are mirrored and shrunk to 30 percent, so the value is never negative
        // from here on.
        if (offset < 0.0D) {
            offset = -offset * 0.3D;
        }

        // Since the value was non-negative, this gives at least -2, so the negative branch returns
        // at least -2/28, about -0.0714. Example: 0.5 becomes -0.5, then -0.0179.
        offset = offset * 3.0D - 2.0D;
        if (offset < 0.0D) {
            offset /= 28.0D;
        } else {
            // Positive values are capped at 1 before dividing, so the largest result is 1/40 =
            // 0.025; a value of 4 also gives 0.025.
            if (offset > 1.0D) {
                offset = 1.0D;
            }

            offset /= 40.0D;
        }

        return offset;
    }

    protected void sampleColumn(final double[] column, final int x,
                                final int z, final double horizontalScale, final double verticalScale,
                                final double horizontalStretch, final double verticalStretch, final int topSlide,
                                final int bottomSlide) {
        double[] heightParams = this.biomeHeightParams(x, z);
        double depth = heightParams[0];
        double scale = heightParams[1];

        // Fills indices 0 to 32, so the column array must hold at least 33 entries; buildNoise
        // allocates exactly 33.
        for (int y = 0; y < 33.0D; y++) {
            double density = this.sampleDensity(x,
                    y, z, horizontalScale,
                    verticalScale, horizontalStretch,
                    verticalStretch);
            // Subtracting the falloff makes heights below the depth offset add density and heights
            // above it remove density.
            double adjusted = density - this.gradientFalloff(depth, scale, y);

            column[y] = adjusted;
        }

    }

    protected double gradientFalloff(double depth, double scale, int y) {
        // With depth -0.125 the offset is 8.5 - 0.125*8.5/8*4 = 7.96875, the height in cells where
        // the falloff crosses zero.
        double offset = 8.5D + depth * 8.5D / 8.0D * 4.0D;

        // 12*128/256 is 6, so each cell of height changes the falloff by 6/scale; with scale 1, y
        // = 10 gives (10 - 7.96875)*6 = 12.1875.
        double falloff = ((double) y - offset) * 12.0D * 128.0D / 256.0D /
                scale;
        // Below the offset the falloff is quadrupled, so y = 0 gives -7.96875*6*4 = -191.25, and a
        // column sample of -100 then becomes +91.25.
        if (falloff < 0.0D) {
            falloff *= 4.0D;
        }

        return falloff;
    }

    // Sets the chunk's biomes and fills terrain around rigid jigsaw structure pieces
    public void buildNoise(final GeneratorAccess generatorAccess, final IChunkAccess chunkAccess) {
        try {
            int chunkX = chunkAccess.getPos().x;
            int chunkZ = chunkAccess.getPos().z;
            // Assumes a ProtoChunk; any other chunk type throws ClassCastException, which the
            // catch reports.
            ProtoChunkWrapper chunkWrapper = new ProtoChunkWrapper((ProtoChunk) chunkAccess);
            // The returned biome data is read as 256 columns, x = index % 16 and z = index >> 4.
            GeneratedBiome[] generatedBiomes =
                    terrainGenerator.generateChunk(chunkWrapper, chunkX, chunkZ).getBiomeData();
            BiomeBase[] biomeBases = new BiomeBase[256];

            for (int index = 0; index < 256; ++index) {
                // Each column draws from the terrain generator's noise random, so the picks depend
                // on how many draws came before.
                int biomeId = generatedBiomes[index].getBiomeSettings()
                        .pickBiomeId(terrainGenerator.getNoiseRandom());
                BiomeBase biomeBase = IRegistry.BIOME.fromId(biomeId);
                biomeBases[index] = biomeBase;

                int columnX = index % 16;
                int columnZ = index >> 4;

                for (int columnY = 0; columnY < 256; ++columnY) {
                    // The biome index is set at a quarter of block resolution, so 16 columns share
                    // each cell and the last writer wins; cell (0, 0) ends with column index 51 (x
                    // 3, z 3).
                    chunkAccess.getBiomeIndex().setBiome(columnX >> 2, columnY >> 2, columnZ >> 2, biomeBase);
                }
            }

            int seaLevel = this.getSeaLevel();
            // Rigid outpost-pool pieces and nearby jigsaw junctions that touch this chunk,
            // gathered before any density is computed.
            ObjectList<WorldGenFeaturePillagerOutpostPoolPiece> pieces = new ObjectArrayList<>(10);
            ObjectList<WorldGenFeatureDefinedStructureJigsawJunction> junctions = new ObjectArrayList<>(32);
            ChunkCoordIntPair chunkPos = chunkAccess.getPos();
            int posX = chunkPos.x;
            int posZ = chunkPos.z;
            int blockX = posX << 4;
            int blockZ = posZ << 4;

            for (StructureGenerator<?> structureGenerator : WorldGenerator.ap) {
                String structureName = structureGenerator.b();
                // Each reference is a packed chunk position whose chunk holds the structure start
                // that reaches this one.
                LongIterator references = chunkAccess.b(structureName).iterator();

                referenceLoop:
                while (references.hasNext()) {
                    long reference = references.nextLong();
                    ChunkCoordIntPair referencePos = new ChunkCoordIntPair(reference);
                    IChunkAccess referenceChunk = generatorAccess.getChunkAt(referencePos.x, referencePos.z);
                    StructureStart structureStart = referenceChunk.a(structureName);
                    // Starts that are missing or fail their e() check are skipped.
                    if (structureStart != null && structureStart.e()) {
                        Iterator<StructurePiece> structurePieces = structureStart.d().iterator();

                        // The only way out of these loops is the labeled continue once the start's
                        // pieces run out; each piece is tested in turn.
                        while (true) {
                            while (true) {
                                if (!structurePieces.hasNext()) {
                                    continue referenceLoop;
                                }

                                StructurePiece structurePiece = structurePieces.next();
                                // Only outpost-pool pieces passing the a(chunkPos, 12) check
                                // count; of those, only RIGID ones go into pieces, but junctions
                                // come from every such piece.
                                if (structurePiece.a(chunkPos, 12)
                                        && structurePiece instanceof WorldGenFeaturePillagerOutpostPoolPiece) {
                                    WorldGenFeaturePillagerOutpostPoolPiece poolPiece =
                                            (WorldGenFeaturePillagerOutpostPoolPiece) structurePiece;
                                    WorldGenFeatureDefinedStructurePoolTemplate.Matching matching = poolPiece.b().c();
                                    if (matching == WorldGenFeatureDefinedStructurePoolTemplate.Matching.RIGID) {
                                        pieces.add(poolPiece);
                                    }

                                    for (WorldGenFeatureDefinedStructureJigsawJunction junction : poolPiece
                                            .e()) {
                                        int junctionX = junction.a();
                                        int junctionZ = junction.c();
                                        // Keeps junctions strictly within 12 blocks outside the
                                        // chunk's edges; with blockX 32 that is x from 21 to 58.
                                        if (junctionX > blockX - 12 && junctionZ > blockZ - 12
                                                && junctionX < blockX + 15 + 12 && junctionZ < blockZ + 15 + 12) {
                                            junctions.add(junction);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Cells are 4 blocks wide and 8 tall, so a chunk is 4 by 4 by 32 cells and each column
            // holds 33 corner samples.
            int cellHeight = 8;
            int cellWidth = 4;
            int cellCountX = 16 / cellWidth;
            int cellCountZ = 16 / cellWidth;
            int cellCountY = 256 / cellHeight;
            double[][][] noiseColumns = new double[2][cellCountZ + 1][cellCountY + 1];

            for (int cellZ = 0; cellZ < cellCountZ + 1; ++cellZ) {
                noiseColumns[0][cellZ] = new double[cellCountY + 1];
                // Fills the left plane of corners at cell x posX*4; coordinates are passed in cell
                // units, so chunk x 2 samples x 8.
                sampleColumn(noiseColumns[0][cellZ],
                        posX * cellCountX, posZ * cellCountZ + cellZ);
                // The right plane is only allocated here; each cellX pass fills it just before
                // use.
                noiseColumns[1][cellZ] = new double[cellCountY + 1];
            }

            ProtoChunk protoChunk = (ProtoChunk) chunkAccess;
            HeightMap oceanFloor = protoChunk.a(HeightMap.Type.OCEAN_FLOOR_WG);
            HeightMap worldSurface = protoChunk.a(HeightMap.Type.WORLD_SURFACE_WG);
            BlockPosition.MutableBlockPosition mutablePosition = new BlockPosition.MutableBlockPosition();
            ObjectListIterator<WorldGenFeaturePillagerOutpostPoolPiece> pieceIterator =
                    pieces.iterator();
            ObjectListIterator<WorldGenFeatureDefinedStructureJigsawJunction> junctionIterator = junctions.iterator();
            // With no rigid pieces nothing is written here after the biomes, and the method goes
            // straight to caching the chunk.
            if (pieces.size() > 0) {
                for (int cellX = 0; cellX < cellCountX; ++cellX) {

                    for (int cellZ = 0; cellZ < cellCountZ + 1; ++cellZ) {
                        // Samples the plane one cell to the right, so each cell's eight corners
                        // come from the left and right planes.
                        sampleColumn(noiseColumns[1][cellZ],
                                posX * cellCountX + cellX + 1, posZ * cellCountZ + cellZ);
                    }

                    for (int cellZ = 0; cellZ < cellCountZ; ++cellZ) {
                        // Starts at the top section because the Y loops run downward; each a() on
                        // a section is matched by b() before switching sections or ending the cell
                        // column.
                        ChunkSection section = protoChunk.a(15);
                        section.a();

                        // Heights run from 255 down to 0 within each cellZ: cellY 31 to 0, and
                        // pieceY 7 to 0 within each cell.
                        for (int cellY = cellCountY - 1; cellY >= 0; --cellY) {
                            double noise000 = noiseColumns[0][cellZ][cellY];
                            double noise001 = noiseColumns[0][cellZ + 1][cellY];
                            double noise100 = noiseColumns[1][cellZ][cellY];
                            double noise101 = noiseColumns[1][cellZ + 1][cellY];
                            double noise010 = noiseColumns[0][cellZ][cellY + 1];
                            double noise011 = noiseColumns[0][cellZ + 1][cellY + 1];
                            double noise110 = noiseColumns[1][cellZ][cellY + 1];
                            double noise111 = noiseColumns[1][cellZ + 1][cellY + 1];

                            for (int pieceY = cellHeight - 1; pieceY >= 0; --pieceY) {
                                int y = cellY * cellHeight + pieceY;
                                int localY = y & 15;
                                int sectionIndex = y >> 4;
                                // Switches sections whenever the height crosses a 16-block
                                // boundary; y 255 is section 15, local y 15.
                                if (section.getYPosition() >> 4 != sectionIndex) {
                                    section.b();
                                    section = protoChunk.a(sectionIndex);
                                    section.a();
                                }

                                // The fraction runs from 0 to 0.875, so the upper corners at cellY
                                // + 1 carry full weight only as the bottom of the next cell up.
                                double deltaY = (double) pieceY / (double) cellHeight;
                                double noise00 = MathHelper.d(deltaY, noise000, noise010);
                                double noise10 = MathHelper.d(deltaY, noise100, noise110);
                                double noise01 = MathHelper.d(deltaY, noise001, noise011);
                                double noise11 = MathHelper.d(deltaY, noise101, noise111);

                                // The eight corners are blended with MathHelper.d along Y, then X,
                                // then Z, with fractions pieceY/8, pieceX/4 and pieceZ/4.
                                for (int pieceX = 0; pieceX < cellWidth; ++pieceX) {
                                    int x = blockX + cellX * cellWidth + pieceX;
                                    int localX = x & 15;
                                    double deltaX = (double) pieceX / (double) cellWidth;
                                    double noise0 = MathHelper.d(deltaX, noise00, noise10);
                                    double noise1 = MathHelper.d(deltaX, noise01, noise11);

                                    for (int pieceZ = 0; pieceZ < cellWidth; ++pieceZ) {
                                        int z = blockZ + cellZ * cellWidth + pieceZ;
                                        int localZ = z & 15;
                                        double deltaZ = (double) pieceZ / (double) cellWidth;
                                        double noise = MathHelper.d(deltaZ, noise0, noise1);
                                        // The raw value is divided by 200 and bounded to -1 to 1
                                        // by MathHelper.a.
                                        double density = MathHelper.a(noise / 200.0D, -1.0D, 1.0D);
                                        // Shapes the value: 1 becomes 0.5 - 1/24, about 0.458, and
                                        // 0.5 becomes about 0.245.
                                        density = density / 2.0D - density * density * density / 24.0D;

                                        // Pillager outpost pieces
                                        while (pieceIterator.hasNext()) {
                                            // Adds 0.8 times the table value for this piece:
                                            // horizontal offsets are the distance outside the box,
                                            // 0 inside, so x 10 against a box from 12 to 20 gives
                                            // 2; the vertical offset is measured from box.b plus
                                            // the piece's d().
                                            WorldGenFeaturePillagerOutpostPoolPiece piece = pieceIterator.next();
                                            StructureBoundingBox box = piece.g();
                                            density += sampleDensityTable(
                                                    Math.max(0, Math.max(box.a - x, x - box.d)),
                                                    y - (box.b + piece.d()),
                                                    Math.max(0, Math.max(box.c - z, z - box.f))) * 0.8D;
                                        }

                                        // Rewinds to the start so the next block sees every piece
                                        // again; without it only the first block would get any.
                                        pieceIterator.back(pieces.size());

                                        // Jigsaw junction
                                        while (junctionIterator.hasNext()) {
                                            WorldGenFeatureDefinedStructureJigsawJunction junction =
                                                    junctionIterator.next();
                                            density += sampleDensityTable(x - junction.a(), y - junction.b(),
                                                    z - junction.c()) * 0.4D;
                                        }

                                        junctionIterator.back(junctions.size());

                                        IBlockData blockData;
                                        // Positive density places the settings' solid block;
                                        // anything else is air, which is never written.
                                        if (density > 0.0D) {
                                            blockData = this.settings.r();
                                        } else if (y < seaLevel) {
                                            blockData = this.airState;
                                        } else {
                                            blockData = this.airState;
                                        }

                                        // Air is skipped, so blocks already in the chunk at those
                                        // positions stay as they were.
                                        if (blockData != this.airState) {
                                            // When the block's h() value is nonzero, the position
                                            // is passed to the chunk's j().
                                            if (blockData.h() != 0) {
                                                mutablePosition.d(x, y, z);
                                                protoChunk.j(mutablePosition);
                                            }

                                            section.setType(localX, localY, localZ, blockData, false);
                                            // The wrapper records STONE for every solid block
                                            // placed, whatever block data was used.
                                            chunkWrapper.setBlockMaterial(localX, y, localZ,
                                                    Material.STONE);
                                            // Both world-generation height maps see each placed
                                            // block.
                                            oceanFloor.a(localX, y, localZ, blockData);
                                            worldSurface.a(localX, y, localZ, blockData);
                                        }
                                    }
                                }
                            }
                        }

                        section.b();
                    }

                    // Swaps the planes so the right one becomes the left for the next cellX and
                    // the old arrays are reused.
                    double[][] previous = noiseColumns[0];
                    noiseColumns[0] = noiseColumns[1];
                    noiseColumns[1] = previous;
                }
            }

            // Runs whether or not any pieces were found, caching the wrapper and the biome data
            // for this chunk.
            terrainGenerator.cacheChunk(chunkWrapper, chunkX, chunkZ, generatedBiomes);

        } catch (Exception e) {
            new ErrorReporter(StringDecoder.decode(""), e,
                    LogLevel.BUG);
        }
    }

    private static double densityAt(int x, int y, int z) {
        double horizontal = x * x + z * z;
        // The half-block shift makes y 0 and y -1 give offsets 0.5 and -0.5; only the sign
        // differs, so those two samples are exact negatives.
        double offsetY = y + 0.5D;
        double offsetYSquared = offsetY * offsetY;
        // A Gaussian-style falloff; at x = z = 0 and y 0 it is e^(-0.25/16), about 0.9845.
        double falloff = Math.pow(2.718281828459045D,
                -(offsetYSquared / 16.0D + horizontal / 16.0D));
        // Density scales with -offsetY times MathHelper.i of half the squared offset, halved,
        // times the falloff.
        return -offsetY * MathHelper.i(offsetYSquared / 2.0D + horizontal / 2.0D) / 2.0D
                * falloff;
    }

    private static double sampleDensityTable(int x, int y, int z) {
        int tableX = x + 12;
        int tableY = y + 12;
        int tableZ = z + 12;
        // Any offset outside -12 to 11 on an axis returns 0.
        if (tableX >= 0 && tableX < 24) {
            if (tableY >= 0 && tableY < 24) {
                // Lookup (1, -2, 0) gives tableX 13, tableY 10, tableZ 12, slot 12*576 + 13*24 +
                // 10 = 7234, which was filled with densityAt(1, -2, 0).
                return tableZ >= 0 && tableZ < 24
                        ? densityTable[tableZ * 24 * 24 + tableX * 24 + tableY]
                        : 0.0D;
            }
            return 0.0D;
        }
        return 0.0D;
    }

    public int getBaseHeight(int x, int z, HeightMap.Type heightType) {
        // Arithmetic shifts round negative coordinates down, so x -1 lands in chunk -1 at local x
        // 15.
        int chunkX = x >> 4;
        int chunkZ = z >> 4;
        ChunkData chunkData =
                chunkCache.get(((long) chunkX) & 4294967295L | ((long) chunkZ & 4294967295L) << 32);
        if (chunkData == null) {
            // On a cache miss the data is loaded through a throwaway ProtoChunk and used for this
            // call only; nothing here puts it into chunkCache.
            ProtoChunkWrapper chunkWrapper = new ProtoChunkWrapper(
                    new ProtoChunk(new ChunkCoordIntPair(chunkX, chunkZ), null));
            chunkData = terrainGenerator.loadChunkData(chunkWrapper, chunkX, chunkZ, false, true);
        }
        if (chunkData != null) {
            int localX = x - (chunkX << 4);
            int localZ = z - (chunkZ << 4);
            // The four ocean-floor and motion-blocking types read the ocean height map; every
            // other type reads the plain one.
            if (heightType == HeightMap.Type.OCEAN_FLOOR
                    || heightType == HeightMap.Type.OCEAN_FLOOR_WG
                    || heightType == HeightMap.Type.MOTION_BLOCKING
                    || heightType == HeightMap.Type.MOTION_BLOCKING_NO_LEAVES)
                return chunkData.heightMapOcean[(localZ << 4) + localX] + 1;
            return chunkData.heightMap[(localZ << 4) + localX] + 1;
        }
        // If no chunk data could be loaded the height is 0.
        return 0;
    }

    @Nullable
    public BlockPosition findNearestMapFeature(World world, String name, BlockPosition position, int radius,
                                               boolean skipExisting) {
        // Lowercases with Locale.ROOT so the lookup key does not depend on the server's default
        // locale; this is the same map the constructor removed from.
        StructureGenerator<?> structureGenerator =
                WorldGenerator.ao
                        .get(name.toLowerCase(Locale.ROOT));
        // Unknown names give null instead of a search.
        return structureGenerator != null
                ? structureGenerator.getNearestGeneratedFeature(world, this, position, radius, skipExisting)
                : null;
    }

    public Settings getSettings() {
        return settings;
    }

    @Override
    public WorldChunkManager getWorldChunkManager() {
        // Returns the adapter given to the constructor, the same one passed to the superclass.
        return biomeChunkManager;
    }

    @Override
    public long getSeed() {
        // The world handle's seed, which can differ from the seed passed to the constructor.
        return seed;
    }

    public int getSpawnHeight() {
        // One block above the generation config's sea level.
        return terrainGenerator.getGenerationConfig().getSeaLevel() + 1;
    }

    public int getGenerationDepth() {
        // NORMAL environments get depth 256 and every other environment 128; the constructor uses
        // this to build the cave carver.
        return getTerrainGenerator().getGenerationConfig().getEnvironment() == org.bukkit.World.Environment.NORMAL
                ? 256
                : 128;
    }

    public World getWorld() {
        return nmsWorld;
    }

    public TerrainGenerator getTerrainGenerator() {
        return terrainGenerator;
    }

}
