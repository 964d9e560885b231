/*
 * Generates chunks for a server world by handing terrain and biome data to a TerrainGenerator and
 * feeding its results into the server's generation steps. buildNoise fills each proto chunk and
 * sets per-column biomes. doCarving runs biome carvers with custom cave and canyon carvers swapped
 * in. createStructures keeps only the structure types the chunk's GeneratedBiome allows.
 * addDecorations runs the chosen native decoration stages before the custom decoration and
 * structures. getBaseHeight answers height queries from regionCache or by reloading chunk data.
 * The terrainGenerator's noise random and the pendingBlocks map carry state from one chunk to the
 * next.
 */
package com.bravimex.epicworldgenerator.nativeAPI.implementations.v1_14_R1.generator;

import com.google.common.collect.BiMap;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.annotation.Nullable;

import com.bravimex.epicworldgenerator.nativeAPI.ChunkData;

import bravimex.WeightedBiome;
import bravimex.DecorationStage;
import bravimex.Reflection;
import bravimex.GeneratorWorld;
import bravimex.PathStrings;
import bravimex.GeneratedBiome;
import bravimex.CanyonCarver;
import bravimex.CaveCarver;
import bravimex.StringDecoder;
import bravimex.ChunkManager;
import bravimex.CustomScatteredFeature;
import bravimex.TerrainGenerator;
import bravimex.LongObjectCache;

import net.minecraft.server.v1_14_R1.BiomeBase;
import net.minecraft.server.v1_14_R1.Biomes;
import net.minecraft.server.v1_14_R1.BlockPosition;
import net.minecraft.server.v1_14_R1.Blocks;
import net.minecraft.server.v1_14_R1.ChunkCoordIntPair;
import net.minecraft.server.v1_14_R1.ChunkGenerator;
import net.minecraft.server.v1_14_R1.DefinedStructureManager;
import net.minecraft.server.v1_14_R1.EnumCreatureType;
import net.minecraft.server.v1_14_R1.GeneratorAccess;
import net.minecraft.server.v1_14_R1.GeneratorSettingsDefault;
import net.minecraft.server.v1_14_R1.GeneratorSettingsNether;
import net.minecraft.server.v1_14_R1.HeightMap;
import net.minecraft.server.v1_14_R1.IChunkAccess;
import net.minecraft.server.v1_14_R1.IRegistry;
import net.minecraft.server.v1_14_R1.MobSpawnerPhantom;
import net.minecraft.server.v1_14_R1.ProtoChunk;
import net.minecraft.server.v1_14_R1.RegionLimitedWorldAccess;
import net.minecraft.server.v1_14_R1.SeededRandom;
import net.minecraft.server.v1_14_R1.SpawnerCreature;
import net.minecraft.server.v1_14_R1.StructureBoundingBox;
import net.minecraft.server.v1_14_R1.StructureGenerator;
import net.minecraft.server.v1_14_R1.StructureStart;
import net.minecraft.server.v1_14_R1.World;
import net.minecraft.server.v1_14_R1.WorldChunkManager;
import net.minecraft.server.v1_14_R1.WorldGenCanyon;
import net.minecraft.server.v1_14_R1.WorldGenCarverAbstract;
import net.minecraft.server.v1_14_R1.WorldGenCarverWrapper;
import net.minecraft.server.v1_14_R1.WorldGenCaves;
import net.minecraft.server.v1_14_R1.WorldGenFeatureConfiguration;
import net.minecraft.server.v1_14_R1.WorldGenFeatureConfigurationChance;
import net.minecraft.server.v1_14_R1.WorldGenFeatureDesertPyramid;
import net.minecraft.server.v1_14_R1.WorldGenFeatureJunglePyramid;
import net.minecraft.server.v1_14_R1.WorldGenMonument;
import net.minecraft.server.v1_14_R1.WorldGenStage;
import net.minecraft.server.v1_14_R1.WorldGenVillage;
import net.minecraft.server.v1_14_R1.WorldGenerator;
import net.minecraft.server.v1_14_R1.WorldServer;

import org.bukkit.craftbukkit.v1_14_R1.CraftWorld;
import org.bukkit.craftbukkit.v1_14_R1.block.CraftBlock;

public final class NativeEpicChunkProvider2<Settings extends GeneratorSettingsDefault> extends ChunkGenerator<Settings> {
    private final World world;
    /**
     * Comes from the world handle, not from the constructor's seed argument, which only reaches
     * TerrainGenerator.
     */
    private final long seed;
    /**
     * Serves both getWorldChunkManager and the GeneratedBiome lookup in addDecorations.
     */
    private final BiomeSourceAdapter chunkManager;
    private final Map<WorldGenStage.Features, Map<GeneratedBiome, List<WorldGenCarverWrapper<?>>>> carversByStage;
    private final MobSpawnerPhantom phantomSpawner = new MobSpawnerPhantom();
    /**
     * Shared by every addDecorations call for biome structures, so its entries outlive the chunk
     * that added them.
     */
    protected final HashMap<String, ArrayList<PendingBlock>> pendingBlocks;
    private final Settings settings;
    private final GeneratorAccess access;
    private final WorldGenCarverAbstract caveCarver;
    private final WorldGenCarverAbstract canyonCarver;
    /**
     * Keyed by chunk x in the low 32 bits and chunk z in the high 32 bits; buildNoise empties it
     * once it holds more than 4096 entries.
     */
    private final LongObjectCache<ChunkData> regionCache;
    private final TerrainGenerator terrainGenerator;
    /**
     * The same map object that lookupStructure reads, with no copy made, so the constructor's
     * removal also hides that entry from findNearestMapFeature.
     */
    private final BiMap<String, StructureGenerator<?>> structureGenerators;

    public NativeEpicChunkProvider2(GeneratorWorld generatorWorld, org.bukkit.World world, long seed, ChunkManager delegate, BiomeSourceAdapter biomeSource, Settings settings) {
        super(((CraftWorld) world).getHandle(), biomeSource, settings);
        this.carversByStage = new HashMap<>();
        this.pendingBlocks = new HashMap<>();
        this.canyonCarver = new CanyonCarver(WorldGenFeatureConfigurationChance::a);
        this.regionCache = new LongObjectCache<>();
        this.structureGenerators = WorldGenerator.aP;
        this.settings = settings;
        this.terrainGenerator = new TerrainGenerator(generatorWorld, world, seed, delegate);
        this.world = ((CraftWorld) world).getHandle();
        this.access = this.world;
        this.seed = this.world.getSeed();
        this.chunkManager = biomeSource;
        // Must follow the terrainGenerator assignment, because getGenerationDepth reads its
        // generation config; moved earlier, it would throw NullPointerException.
        this.caveCarver = new CaveCarver(WorldGenFeatureConfigurationChance::a, this.getGenerationDepth());
        this.carversByStage.put(WorldGenStage.Features.AIR, new HashMap<>());
        this.carversByStage.put(WorldGenStage.Features.LIQUID, new HashMap<>());
        // Removes one structure generator by decoded key, so createStructures never places that
        // type.
        this.structureGenerators.remove(StringDecoder.decryptString(""));
    }

    /**
     * Empty, so this step adds nothing to what buildNoise wrote.
     */
    public void buildBase(IChunkAccess chunk) {

    }

    /**
     * Visits every source chunk within 8 chunks on each axis, 17 by 17 = 289 of them, and runs the
     * carving-biome carver list for the given step against this chunk. All carvers share the mask
     * from ichunkaccess.a(step).
     */
    public void doCarving(IChunkAccess ichunkaccess, WorldGenStage.Features step) {
        SeededRandom rand = new SeededRandom();
        ChunkCoordIntPair mappos = ichunkaccess.getPos();
        int bx = mappos.x;
        int bz = mappos.z;
        BitSet bs = ichunkaccess.a(step);
        for(int x = bx - 8; x <= bx + 8; ++x) {
            for(int z = bz - 8; z <= bz + 8; ++z) {
                // Restarts at 0 for each source chunk, so a carver's seed depends on its position
                // in the list and on the source chunk.
                int i = 0;
                // The list comes from the target chunk's carving biome, not the source chunk's,
                // and is fetched again for every source chunk.
                Iterator iterator = this.getCarvingBiome(ichunkaccess).a(step).iterator();

                while(iterator.hasNext()) {
                    WorldGenCarverWrapper<?> wgc = (WorldGenCarverWrapper)iterator.next();
                    // Swap the vanilla cave and canyon carvers for the custom ones
                    if(wgc.a instanceof WorldGenCaves) {
                    	Reflection.wrap(wgc).setField(PathStrings.decryptString(""), this.caveCarver);
                    }
                    
                    if(wgc.a instanceof WorldGenCanyon) {
                    	Reflection.wrap(wgc).setField(StringDecoder.decryptString(""), this.canyonCarver);
                    }
                    
                    // For example, the third carver for source chunk (3, -2) is seeded with seed +
                    // 2, 3 and -2, so results repeat for the same world seed.
                    rand.c(this.seed + i, x, z);
                    if(wgc.a(rand, x, z)) {
                        wgc.a(ichunkaccess, rand, this.getSeaLevel(), x, z, bx, bz, bs);
                    }
                    
                    ++i;
                }
            }
        }
    }

    public void createStructures(IChunkAccess ichunkaccess, ChunkGenerator<?> chunkgenerator, DefinedStructureManager tm) {
        Iterator iterator = this.structureGenerators.values().iterator();
        // Samples the GeneratedBiome at the chunk's block origin; for example, chunk (5, -2) is
        // read at block (80, -32).
        GeneratedBiome generatedBiome = this.terrainGenerator.getBiomeProvider().getBiomeAt(ichunkaccess.getPos().x << 4, ichunkaccess.getPos().z << 4);
        while(true) {
            if (!iterator.hasNext()) {
                // The only exit: the biome is registered after every generator has been tried.
                this.terrainGenerator.registerChunkBiome(ichunkaccess.getPos().x, ichunkaccess.getPos().z, generatedBiome);
                return;
            }

            StructureGenerator<?> structuregenerator = (StructureGenerator)iterator.next();
            // Each biome flag check skips the generator without recording any start for it.
            if (structuregenerator instanceof WorldGenVillage && !generatedBiome.getBiomeSettings().isUseVillages()) {
                continue;
            }
            if (structuregenerator instanceof WorldGenFeatureDesertPyramid && !generatedBiome.getBiomeSettings().isUsePyramids()) {
                continue;
            }
            if (structuregenerator instanceof WorldGenMonument && !generatedBiome.getBiomeSettings().isUseMonuments()) {
                continue;
            }
            if (structuregenerator instanceof WorldGenFeatureJunglePyramid && !generatedBiome.getBiomeSettings().isUseJungleTemples()) {
                continue;
            }
            // CustomScatteredFeature generators bypass the chunk manager check that every other
            // generator must pass.
            if (!(structuregenerator instanceof CustomScatteredFeature) && !chunkgenerator.getWorldChunkManager().a(structuregenerator)) {
                continue;
            }
            ChunkCoordIntPair pair = ichunkaccess.getPos();
            // A fresh, unseeded random is created for each generator.
            SeededRandom random = new SeededRandom();
            StructureStart structurestart = StructureStart.a;
            if (structuregenerator.a(chunkgenerator, random, pair.x, pair.z)) {
                // The biome for the start comes from this generator's own chunk manager, 9 blocks
                // past pair.d() and pair.e(). The enable flags above came from the GeneratedBiome
                // at the chunk origin instead.
                BiomeBase biomebase1 = this.getWorldChunkManager().getBiome(new BlockPosition(pair.d() + 9, 0, pair.e() + 9));
                StructureStart structurestart1 = structuregenerator.a().create(structuregenerator, pair.x, pair.z, biomebase1, StructureBoundingBox.a(), 0, chunkgenerator.getSeed());
                structurestart1.a(this, tm, pair.x, pair.z, biomebase1);
                structurestart = structurestart1.e() ? structurestart1 : StructureStart.a;
            }

            // Every generator that passed the filters gets a start recorded, either the built one
            // or StructureStart.a.
            ichunkaccess.a(structuregenerator.b(), structurestart);
        }
    }

    public void addDecorations(RegionLimitedWorldAccess regionlimitedworldaccess) {
    	try {
	        int chunkX = regionlimitedworldaccess.a();
	        int chunkZ = regionlimitedworldaccess.b();
	        // Chunk coordinates become the block origin; for example, chunk (2, -3) gives (32,
	        // -48), and the biome is read 8 blocks further in on each axis.
	        int x = chunkX * 16;
	        int z = chunkZ * 16;
	        BlockPosition blockposition = new BlockPosition(x, 0, z);
	        SeededRandom seededrandom = new SeededRandom();
	        // One decoration seed and one random serve every stage call below, so the stages draw
	        // from a single sequence in the order they run.
	        long decorationSeed = seededrandom.a(regionlimitedworldaccess.getSeed(), x, z);
	        
	        GeneratedBiome biome = this.chunkManager.getBiomeProvider().getBiomeAt(blockposition.getX() + 8, blockposition.getZ() + 8);
	        // Only the first native biome in the list drives vanilla decoration. An empty list
	        // throws, and the catch below prints it.
	        BiomeBase xBiome = CraftBlock.biomeToBiomeBase(((WeightedBiome) biome.getBiomeSettings().getNativeBiomes().get(0)).getBiome());
	        // The skip check comes after the biome lookups, so a skipped chunk still needs a valid
	        // biome but gets no decoration.
	        if(this.terrainGenerator.getGenerationConfig().isChunkSkipped(chunkX, chunkZ))return;
	        if(biome.getBiomeSettings().isUseNativeDecorations()) {
	        	// With native decorations on, every vanilla stage runs in enum order.
	        	for(WorldGenStage.Decoration decoration : WorldGenStage.Decoration.values()) {
	        		xBiome.a(decoration, this, regionlimitedworldaccess, decorationSeed, seededrandom, blockposition);
	        	}
	        }else {
	            // Otherwise ores and both structure stages always run, then only the stages listed
	            // in the biome settings, in list order; a stage listed twice runs twice.
	            xBiome.a(WorldGenStage.Decoration.UNDERGROUND_ORES, this, regionlimitedworldaccess, decorationSeed, seededrandom, blockposition);
	            xBiome.a(WorldGenStage.Decoration.UNDERGROUND_STRUCTURES, this, regionlimitedworldaccess, decorationSeed, seededrandom, blockposition);
	            xBiome.a(WorldGenStage.Decoration.SURFACE_STRUCTURES, this, regionlimitedworldaccess, decorationSeed, seededrandom, blockposition);
	            for (DecorationStage decorationStage : biome.getBiomeSettings().getDecorationStages()) {
					if(decorationStage == DecorationStage.UNDERGROUND_DECORATION) {
						xBiome.a(WorldGenStage.Decoration.UNDERGROUND_DECORATION, this, regionlimitedworldaccess, decorationSeed, seededrandom, blockposition);
					}else if(decorationStage == DecorationStage.RAW_GENERATION) {
						xBiome.a(WorldGenStage.Decoration.RAW_GENERATION, this, regionlimitedworldaccess, decorationSeed, seededrandom, blockposition);
					}else if(decorationStage == DecorationStage.VEGETAL_DECORATION) {
						xBiome.a(WorldGenStage.Decoration.VEGETAL_DECORATION, this, regionlimitedworldaccess, decorationSeed, seededrandom, blockposition);
					}else if(decorationStage == DecorationStage.TOP_LAYER_MODIFICATION) {
						xBiome.a(WorldGenStage.Decoration.TOP_LAYER_MODIFICATION, this, regionlimitedworldaccess, decorationSeed, seededrandom, blockposition);
					}
				}
	        }

	        // Custom decoration gets a new empty pending map, while the structure pass after it
	        // uses the shared pendingBlocks.
	        this.terrainGenerator.decorateChunk(new DecorationRegion(regionlimitedworldaccess,new HashMap<String, ArrayList<PendingBlock>>()), chunkX, chunkZ);
	        biome.generateStructures(new DecorationRegion(regionlimitedworldaccess,this.pendingBlocks), this.terrainGenerator.getNoiseRandom(), blockposition.getX(),blockposition.getZ(), this.world.getWorld(),this.terrainGenerator.noise,this.terrainGenerator.terrainNoise,1F,0F);
    	}catch(Exception e) {
    		e.printStackTrace();
    	}
    }

    public void doMobSpawning(WorldServer worldserver, boolean spawnMonsters, boolean spawnAnimals) {
        // Only the phantom spawner runs here.
        this.phantomSpawner.a(worldserver, spawnMonsters, spawnAnimals);
    }

    public void addMobs(RegionLimitedWorldAccess regionlimitedworldaccess) {
        int chunkX = regionlimitedworldaccess.a();
        int chunkZ = regionlimitedworldaccess.b();
        // The whole chunk spawns with the biome of its first biome index entry.
        BiomeBase biomebase = regionlimitedworldaccess.getChunkAt(chunkX, chunkZ).getBiomeIndex()[0];
        SeededRandom seededrandom = new SeededRandom();
        // The random is seeded from the world seed and the chunk's block origin.
        seededrandom.a(regionlimitedworldaccess.getSeed(), chunkX << 4, chunkZ << 4);
        SpawnerCreature.a(regionlimitedworldaccess, biomebase, chunkX, chunkZ, seededrandom);
    }

    @Override
    public List<BiomeBase.BiomeMeta> getMobsFor(EnumCreatureType enumcreaturetype, BlockPosition blockposition) {
        // The swamp hut check comes first. Inside a hut, a type other than MONSTER or CREATURE
        // falls through to the defaults, and the other structure checks are never reached.
        if(WorldGenerator.SWAMP_HUT.c(this.a, blockposition)) {
            if(enumcreaturetype == EnumCreatureType.MONSTER) {
                return WorldGenerator.SWAMP_HUT.e();
            }

            if(enumcreaturetype == EnumCreatureType.CREATURE) {
                return WorldGenerator.SWAMP_HUT.f();
            }
        } else if(enumcreaturetype == EnumCreatureType.MONSTER) {
            if(WorldGenerator.NETHER_BRIDGE.b(this.a, blockposition)) {
                return WorldGenerator.NETHER_BRIDGE.e();
            }

            // This second nether bridge test also needs nether bricks directly below the position.
            if(WorldGenerator.NETHER_BRIDGE.a(this.a, blockposition) && this.a.getType(blockposition.down()).getBlock() == Blocks.NETHER_BRICKS) {
                return WorldGenerator.NETHER_BRIDGE.e();
            }

            if(WorldGenerator.PILLAGER_OUTPOST.a(this.a, blockposition)) {
                return WorldGenerator.PILLAGER_OUTPOST.e();
            }

            if(WorldGenerator.OCEAN_MONUMENT.a(this.a, blockposition)) {
                return WorldGenerator.OCEAN_MONUMENT.e();
            }
        }
        
        // Nether settings replace the biome's own mob lists for every type not answered above.
        if(this.settings instanceof GeneratorSettingsNether) {
        	return Biomes.NETHER.getMobs(enumcreaturetype);
        }
        
        return super.getMobsFor(enumcreaturetype, blockposition);
    }

    public void buildNoise(GeneratorAccess generatoraccess, IChunkAccess ichunkaccess) {
        int xpos = ichunkaccess.getPos().x;
        int zpos = ichunkaccess.getPos().z;
        // The cast throws ClassCastException unless the chunk is a ProtoChunk.
        ProtoChunkWrapper chunkWrapper = new ProtoChunkWrapper((ProtoChunk) ichunkaccess);
        GeneratedBiome[] generatedBiomes = this.terrainGenerator.generateChunk(chunkWrapper,xpos, zpos).getBiomeData();
        BiomeBase[] biomeBases = new BiomeBase[256];
        // 256 entries, one per column of the 16 by 16 chunk. Each pick draws from the shared noise
        // random, so the choice depends on the order in which chunks are generated.
        for(int i = 0; i < 256; ++i) {
        	int id = generatedBiomes[i].getBiomeSettings().pickBiomeId(this.terrainGenerator.getNoiseRandom());
            biomeBases[i] = IRegistry.BIOME.fromId(id);
        }

        ichunkaccess.a(biomeBases);
        long pair = (long)xpos & 4294967295L | ((long)zpos & 4294967295L) << 32;
        // Clearing happens before the new chunk is cached, so the cache restarts empty once it
        // passes 4096 entries.
        if(this.regionCache.size() > 4096) {
            this.regionCache.clear();
        }
        this.terrainGenerator.cacheChunk(chunkWrapper, xpos, zpos,generatedBiomes);
    }

    @Override
    public int getBaseHeight(int x, int z, HeightMap.Type type) {
        // The arithmetic shift floors, so x = -1 falls in chunk -1 at local x 15.
        int xpos = x >> 4;
        int zpos = z >> 4;
        long pair = (long)xpos & 4294967295L | ((long)zpos & 4294967295L) << 32;
        ChunkData cd = this.regionCache.get(pair);
        // On a cache miss, data is loaded through a fresh ProtoChunk wrapper, and the result is
        // not stored in regionCache here, so each miss loads again.
        if(cd == null) {
        	cd = this.terrainGenerator.loadChunkData(new ProtoChunkWrapper(new ProtoChunk(new ChunkCoordIntPair(xpos, zpos),null)), xpos, zpos, false, true);
        }

        if(cd != null) {
            int localX = x - (xpos << 4);
            int localZ = z - (zpos << 4);
            // Index is localZ * 16 + localX; for example, x = 37 and z = -5 fall in chunk (2, -1)
            // at local (5, 11), giving index 181. The three ocean-floor and motion-blocking types
            // read heightMapOcean, all others heightMap, and the + 1 returns the level just above
            // the stored height.
            return type == HeightMap.Type.OCEAN_FLOOR || type == HeightMap.Type.OCEAN_FLOOR_WG|| type == HeightMap.Type.MOTION_BLOCKING?cd.heightMapOcean[(localZ << 4) + localX] + 1:cd.heightMap[(localZ << 4) + localX] + 1;
        } else {
            // 0 is returned only when loading gave no data.
            return 0;
        }
    }

    @Nullable
    public BlockPosition findNearestMapFeature(World world, String name, BlockPosition blockposition, int radius, boolean skipExisting) {
        StructureGenerator<?> structuregenerator = this.lookupStructure(name);
        // An unknown or removed name gives null instead of a search.
        return structuregenerator != null?structuregenerator.getNearestGeneratedFeature(world, this, blockposition, radius, skipExisting):null;
    }

    @SuppressWarnings("rawtypes")
	private StructureGenerator<WorldGenFeatureConfiguration> lookupStructure(String s) {
        // The name is lowercased with Locale.ROOT, so the lookup ignores case and the default
        // locale.
        return (StructureGenerator) WorldGenerator.aP.get(s.toLowerCase(Locale.ROOT));
    }

    public Settings getSettings() {
        return this.settings;
    }

    @Override
    public WorldChunkManager getWorldChunkManager() {
        return this.chunkManager;
    }

    @Override
    public long getSeed() {
        return this.seed;
    }

    public int getSpawnHeight() {
        // Spawn height is one block above the configured sea level.
        return this.terrainGenerator.getGenerationConfig().getSeaLevel() + 1;
    }

    public int getGenerationDepth() {
        // Any environment other than NORMAL gets 128, NORMAL gets 256; the constructor passes this
        // value to the cave carver.
        return this.getTerrainGenerator().getGenerationConfig().getEnvironment() != org.bukkit.World.Environment.NORMAL?128:256;
    }

    public World getWorld() {
        return this.world;
    }

    public TerrainGenerator getTerrainGenerator() {
        return this.terrainGenerator;
    }
}
