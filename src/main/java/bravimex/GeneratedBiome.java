/*
 * Serves as the base for every generated biome. It registers itself in a world, obtains its
 * settings (loaded from disk or built by subclass factories), writes them back, and then supplies
 * chunk generation. On construction with a world, init fills the shared biomeSettings and the
 * ewgObjects list, which generateColumn, findTreeStructure and generateStructures later read, so
 * init must complete before any of those run. When native painting or native structures are
 * switched on in the settings, a lazily created native provider takes over that work. Otherwise
 * the biome fills ground and water per column and places trees and decorations per chunk.
 */
package bravimex;

import com.bravimex.epicworldgenerator.EpicWorldGenerator;
import com.bravimex.epicworldgenerator.nativeAPI.ChunkData;
import com.bravimex.epicworldgenerator.structures.StructureObject;
import com.bravimex.epicworldgenerator.structures.StructureProvider;
import com.bravimex.epicworldgenerator.structures.StructureSettings;
import com.bravimex.epicworldgenerator.structures.StructureType;
import com.bravimex.epicworldgenerator.structures.WorldAccess;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Biome;

public abstract class GeneratedBiome implements Serializable {
    private GeneratorWorld         ewgWorld;
    /**
     * Index of this biome in the world's biome array, assigned during init.
     */
    private int                   id;
    private BiomeTerrain          terrain;
    private SurfaceOverlay   overlay;
    private ObjectProvider treeProvider;
    private ObjectProvider decoProvider;
    /**
     * Set in init only for non-river biomes, to whatever getResolvedBiome returns (this instance
     * in the base class).
     */
    private GeneratedBiome           river;
    private GeneratorSettings     biomeSettings;
    /**
     * Combined placement list: decoration objects first, then tree objects, in that order. Both
     * generateStructures and findTreeStructure iterate it in this order.
     */
    private ArrayList<StructureSettings> ewgObjects;
    /**
     * Cached native provider; created on the first resolveNativeBiome call and reused afterwards.
     */
    private BiomeProvider    nativeBiome;


    public abstract String getName();

    public abstract GeneratorSettings createSettings();

    public abstract BiomeGenerator createGenerator(GeneratorSettings settings);

    /**
     * A null world skips registration entirely, so a biome built this way has no id or settings
     * until init is called or the setters are used.
     */
    public GeneratedBiome(GeneratorWorld world) {
        if (world != null) {
            this.init(world);
        }

    }

    /**
     * Returns early, changing nothing, when the world is locked and this biome is not registered
     * in it. Registration claims the next array slot: with a count of 3, the biome goes to index
     * 3, gets id 3, and the count becomes 4, so the biome array must have room for it.
     */
    public void init(GeneratorWorld world) {
        if (!world.isRegistered(this) && world.isLocked()) {
            return;
        }

        this.ewgWorld = world;
        this.getWorld().getBiomes()[this.getWorld().getBiomeCount()] = this;
        this.id = this.getWorld().getBiomeCount();
        this.getWorld().setBiomeCount(this.getWorld().getBiomeCount() + 1);
        // loadOrCreateSettings also creates the tree and decoration providers as a side effect, so
        // it must run before they are read below.
        this.setBiomeSettings(this.loadOrCreateSettings());
        BiomeGenerator generator = this.createGenerator(this.biomeSettings);
        // A settings object with no terrain entries gets the generator's default feature, so
        // terrain generation always has at least one entry.
        if (this.getBiomeSettings().getTerrainSettings().getEntries().isEmpty()) {
            this.biomeSettings.getTerrainSettings().getEntries().add(generator.getDefaultFeature());
        }

        this.overlay = this.getBiomeSettings().getOverlaySettings();
        this.ewgObjects = new ArrayList<StructureSettings>();
        if (this.decoProvider != null && this.decoProvider.getObjects() != null) {
            this.ewgObjects.addAll(this.decoProvider.getObjects());
        }

        if (this.treeProvider != null && this.treeProvider.getObjects() != null) {
            this.ewgObjects.addAll(this.treeProvider.getObjects());
        }

       if (this.overlay == null) {
            this.overlay = new BiomeSettings();
        }


        if (!this.isRiver()) {
            this.river = this.getResolvedBiome();
        }

        // Writes settings to two locations, the per-biome file and the defaults file, before the
        // overlay's block collections are applied.
        this.saveSettings(this.getWorld().getBukkitWorld());
        this.saveDefaultSettings();
        this.getBiomeSettings().getOverlaySettings().applyBlockCollections();
    }

    public void createTerrain() {
        this.terrain = new BiomeTerrain(this);
    }

    public BiomeCategory getType() {
        return this.getBiomeSettings().getCategory();
    }

    /**
     * The biome argument matters only on the first call; after that the cached provider is
     * returned even if a different biome is passed.
     */
    public BiomeProvider resolveNativeBiome(Biome biome) {
        if (nativeBiome == null) {
            return nativeBiome = EpicWorldGenerator.getNativeBridge().createBiomeSettings(this, biome);
        }
        return nativeBiome;
    }

    public WorldSettings getWorldSettings() {
        return this.getWorld().getSettings();
    }

    /**
     * Uses exact class equality, so a subclass of BiomeTypeBase returns false.
     */
    public boolean isSpecial() {
        if (this.getClass() == BiomeTypeBase.class) {
            return true;
        }

        return false;
    }

    public boolean isAquatic() {
        return this.biomeSettings.getCategory() == BiomeCategory.AQUATIC;
    }

    public boolean isWaterBiome() {
        // True for instances of WaterBiome or DeepOceanBiome, including their subclasses.
        if (!(this instanceof WaterBiome) && !(this instanceof DeepOceanBiome)) {
            return false;
        }

        return true;
    }


    /**
     * Builds the biome's file path under the world folder, picking the subfolder by isSpecial, and
     * creates the folder and an empty file when either is missing. An IOException is printed and
     * saving continues. Both providers must be non-null here; loadOrCreateSettings sets them.
     */
    public void saveSettings(World world) {
        boolean special = this.isSpecial();

        File worldFolder = new File(world.getWorldFolder().getAbsoluteFile() + BiomeProvider.decryptString("") + (special ? PathStrings.decryptString("") : BiomeProvider.decryptString("")));
        File file = new File(worldFolder.getAbsoluteFile() + PathStrings.decryptString("") + this.getName() + BiomeProvider.decryptString(""));

        if (!worldFolder.exists()) {
            worldFolder.mkdirs();
        }

        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        SettingsBundle bundle = new SettingsBundle();
        this.biomeSettings.setCustomTrees(this.treeProvider.getObjects());
        this.biomeSettings.setCustomStructures(this.decoProvider.getObjects());

        bundle.setSettings(this.biomeSettings);
        SettingsManager.save(file.getAbsolutePath(), bundle);
    }

    /**
     * Like saveSettings but uses a different folder path and tolerates missing providers, storing
     * null lists in that case.
     */
    public void saveDefaultSettings() {

        World world = this.getWorld().getBukkitWorld();
        boolean special = this.isSpecial();
        File worldFolder = new File(world.getWorldFolder().getAbsoluteFile()+PathStrings.decryptString("")+(special ? BiomeProvider.decryptString("") : PathStrings.decryptString("")) + BiomeProvider.decryptString(""));
        File file = new File(worldFolder.getAbsoluteFile() + PathStrings.decryptString("") + this.getName() + BiomeProvider.decryptString(""));

        if (!worldFolder.exists()) {
            worldFolder.mkdirs();
        }

        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        SettingsBundle bundle = new SettingsBundle();
        this.biomeSettings.setCustomTrees(this.treeProvider == null ? null : this.treeProvider.getObjects());
        this.biomeSettings.setCustomStructures(this.decoProvider == null ? null : this.decoProvider.getObjects());

        bundle.setSettings(this.biomeSettings);
        SettingsManager.save(file.getAbsolutePath(), bundle);
    }

    /**
     * Converts block coordinates to chunk coordinates by arithmetic shift: 37 gives 2 and -1 gives
     * -1. Returns null at once when any guarded region covers the chunk.
     */
    public StructureSettings findTreeStructure(int blockX, int blockZ, int height, Random r, Material below) {
        int startX = blockX >> 4;
        int startZ = blockZ >> 4;

        for (RegionGuard region : this.getWorld().getSettings().getRegions()) {
            if (region.covers(startX, startZ)) {
                return null;
            }
        }

        for (int cx = 0; cx < 16; ++cx) {
            for (int cz = 0; cz < 16; ++cz) {

                // One random draw per cell is consumed before the object loop, so the sequence of
                // draws depends on the cell count and not only on how many objects are tested.
                r.nextDouble();

                for (StructureSettings object : this.ewgObjects) {
                    if (object == null) {
                        continue;
                    }

                    if (object.getType() != StructureType.TREES) {
                        continue;
                    }

                    float slope = NoiseHelper.getSlopeAt(cx, cz, this.getWorld().getTerrainGenerator().heightCache.get(startX, startZ));
                    // A tree qualifies only when the chunk slope lies within [minSlope, maxSlope]
                    // and a fresh roll falls below its density.
                    if (!(object.getMaxSlope() >= slope) || !(object.getMinSlope() <= slope) || !(r.nextDouble() < object.getDensity())) {
                        continue;
                    }

                    int y = height;
                    if (object.isSpawnOnGround()) {
                        if (y > object.getMaxY()) {
                            continue;
                        }

                        if (y < object.getMinY()) {
                            continue;
                        }
                    } else {
                        // Objects not spawned on the ground get a random y in [minY, maxY); maxY
                        // must exceed minY, or nextInt throws.
                        y = r.nextInt(object.getMaxY() - object.getMinY()) + object.getMinY();
                    }

                    // A null or empty required-block list accepts any ground. On a match, the
                    // structure is looked up by name and returned once found.
                    if (object.getBlocksRequiredUnderneath() == null ||
                            object.getBlocksRequiredUnderneath().isEmpty() ||
                            object.getBlocksRequiredUnderneath().contains(below)) {
                        object.setStructureObject(TreePlacer.structuresByName.get(object.getName()));
                        if (object.getStructureObject() != null) {
                            return object;
                        }
                    }

                    // If the object still has no structure, it falls back to the first DECO
                    // structure registered under the same name.
                    if (object.getStructureObject() == null) {
                        StructureObject[] objects = TreePlacer.getStructureMap(StructureType.DECO).get(object.getName());
                        if (objects != null) {
                            object.setStructureObject(objects[0]);
                            return object;
                        }
                    }
                }
            }
        }

        return null;
    }

    /**
     * Returns null when the folder or file is missing. For world names without the checked prefix,
     * any load error falls back to the legacy reader. For other worlds, the load is direct and its
     * exceptions propagate.
     */
    public GeneratorSettings loadSettings() {
        World world = this.getWorld().getBukkitWorld();
        boolean special = this.isSpecial();

        File worldFolder = new File(world.getWorldFolder().getAbsoluteFile() + PathStrings.decryptString("") + ((special ? BiomeProvider.decryptString("") : PathStrings.decryptString(""))) + BiomeProvider.decryptString(""));
        File file = new File(worldFolder.getAbsoluteFile() + PathStrings.decryptString("") + this.getName() + BiomeProvider.decryptString(""));

        if (!worldFolder.exists()) {
            return null;
        }

        if (!file.exists()) {
            return null;
        }

        if (!this.getWorld().getWorldName().startsWith(PathStrings.decryptString(""))) {

            try {
                return SettingsManager.load(file.getAbsolutePath(), GeneratorSettings.class, false);
            } catch (Exception e) {
                System.out.print( BiomeProvider.decryptString(""));
                return readSettings(file.getAbsolutePath());
            }
        }


        return SettingsManager.load(file.getAbsolutePath(), GeneratorSettings.class);
    }

    /**
     * Reads the older settings layout and converts it to the current settings type.
     */
    public GeneratorSettings readSettings( String file) {
        return SettingsManager.load(file, LegacySettings.class).toSettings();
    }



    /**
     * Returns the native-painting flag even when the server is not live, in which case nothing is
     * painted.
     */
    public boolean generateNative(int chunkX, int chunkZ, ChunkData data, int x, int z) {
        if (this.biomeSettings.isUseNativePainting()) {
            BiomeProvider provider = this.resolveNativeBiome(this.getBiomeSettings().getNativeBiome());
            if (EpicWorldGenerator.isLive()) {
                provider.applyChunk(chunkX, chunkZ, data, x, z);
            }
        }

        return this.biomeSettings.isUseNativePainting();
    }

    /**
     * A true return makes generateStructures stop before placing any of its own objects.
     */
    public boolean applyNativeStructures(WorldAccess access, int chunkX, int chunkZ) {
        if (this.biomeSettings.isUseNativeStructure()) {
            BiomeProvider provider = this.resolveNativeBiome(this.getBiomeSettings().getNativeBiome());
            provider.applyStructures(access, chunkX, chunkZ);
        }

        return this.biomeSettings.isUseNativeStructure();
    }

    public boolean hasNativeTerrain() {
        return true;
    }


    public OverlayProvider createOverlay() {
        return null;
    }

    public SubBiomeProvider getSubBiomeSettings() {
        return null;
    }

    public GeneratedBiome getResolvedBiome() {
        return this;
    }

    public boolean isRiver() {
        return false;
    }

    /**
     * Returns null when this biome is not registered. When live and a saved file loads, the
     * providers are built from the saved tree and structure lists. Otherwise default settings are
     * built: finalized if they are a BiomeSettingsBase, given 256 ore entries if they have none,
     * and filled with objects from the overlay and sub-biome factories.
     */
    public GeneratorSettings loadOrCreateSettings() {
        if (!this.getWorld().isRegistered(this)) {
            return null;
        }
        if (EpicWorldGenerator.isLive()) {
            this.biomeSettings = this.loadSettings();
            if (this.biomeSettings != null) {
                this.treeProvider = new DefaultObjectProvider(this.getWorld(), this.getBiomeSettings(), this.getBiomeSettings().getCustomTrees());
                this.decoProvider = new DefaultObjectProvider(this.getWorld(), this.getBiomeSettings(), this.getBiomeSettings().getCustomStructures());

                this.biomeSettings.getOverlaySettings().setEwgWorld(this.getWorld());

                return this.biomeSettings;
            }
        }
        GeneratorSettings settings = this.createSettings();

        if (settings instanceof BiomeSettingsBase) {
            ((BiomeSettingsBase)settings).finalizeSettings();
        }

        if (settings.getOres() == null || settings.getOres().isEmpty()) {
            settings.initOres(256);
        }

        this.biomeSettings = settings;
        ObjectProvider structures = this.getSubBiomeSettings();
        settings.setCustomStructures(structures == null ? null : structures.getObjects());
        ObjectProvider trees = this.createOverlay();
        settings.setCustomTrees(trees == null ? null : trees.getObjects());

        settings.getOverlaySettings().setEwgWorld(this.getWorld());

        this.treeProvider = new DefaultObjectProvider(this.getWorld(), this.biomeSettings, settings.getCustomTrees());
        this.decoProvider = new DefaultObjectProvider(this.getWorld(), this.biomeSettings, settings.getCustomStructures());

        this.biomeSettings = settings;
        // Flat worlds and island biomes never use rivers, whatever the defaults set.
        if (this.getWorld().isFlat() || this.getType() == BiomeCategory.ISLANDS) {
            this.biomeSettings.setUseRivers(false);
        }

        return settings;
    }

    /**
     * Places at most one object per 16x16 cell, processing cells in order. Native structures, more
     * than 8 nearby loaded structures, or a guarded region each end the call before any placement.
     */
    public void generateStructures(WorldAccess access, Random r, int blockX, int blockZ, World world, ColumnData data, NoiseSampler sampler, float density, float biomeDiff) {
        int startX = blockX >> 4;
        int startZ = blockZ >> 4;

        if (this.applyNativeStructures(access, startX, startZ)) {
            return;
        }

        if (StructureObject.loadedNearBy > 8) {
            return;
        }

        for (RegionGuard region : this.getWorld().getSettings().getRegions()) {
            if (region.covers(startX, startZ)) {
                return;
            }
        }
        ArrayList<StructureSettings> structures = this.ewgObjects;
        int placed = 0;
        for (int cx = 0; cx < 16; ++cx) {
            for (int cz = 0; cz < 16; ++cz) {
                // One roll per cell. Cells whose roll exceeds three times the density are skipped,
                // so with density 0.1 any roll above 0.3 is skipped.
                double roll = r.nextDouble();

                if (roll > density * 3) {
                    continue;
                }

                objectLoop:
                for (StructureSettings object : structures) {


                    if (object == null) {
                        continue;
                    }


                    // Trees draw a fresh roll, and that roll is compared with the world's tree
                    // chance.
                    if (object.getType() == StructureType.TREES) {
                        roll = r.nextDouble();
                    }


                    if (roll > this.getWorld().getSettings().getTreeChance() && object.getType() == StructureType.TREES) {
                        continue;
                    }



                    int px = blockX + cx;
                    int pz = blockZ + cz;

                    float slope = 0.0F;
                    if (object.getType() == StructureType.TREES) {
                        slope = NoiseHelper.getSlopeAt(cx, cz, this.getWorld().getTerrainGenerator().heightCache.get(startX, startZ));
                    } else {

                        // Snapping truncates to a multiple of the grid and adds the offset: grid
                        // 8, offset 2 and coordinate 21 give 21/8 = 2, so 16 + 2 = 18. Integer
                        // division rounds toward zero, so -5 maps to 0 plus the offset.
                        if (object.getSnapToXGrid() == -1) {
                            px = blockX + cx;
                        } else {
                            int gridX = (blockX + cx) / object.getSnapToXGrid();
                            px = gridX * object.getSnapToXGrid() + object.getGridXOffset();
                        }

                        if (object.getSnapToYGrid() == -1) {
                            pz = blockZ + cz;
                        } else {
                            int gridZ = (blockZ + cz) / object.getSnapToYGrid();
                            pz = gridZ * object.getSnapToYGrid() + object.getGridYOffset();
                        }

                        // Clearing the low four bits gives the chunk's corner (37 becomes 32). The
                        // four samples are the chunk corners at offsets 0 and 15.
                        int nw = access.getHeight(px >> 4 << 4, pz >> 4 << 4);
                        int ne = access.getHeight((px >> 4 << 4) + 15, pz >> 4 << 4);
                        int sw = access.getHeight(px >> 4 << 4, (pz >> 4 << 4) + 15);
                        int se = access.getHeight((px >> 4 << 4) + 15, (pz >> 4 << 4) + 15);

                        // Slope is the spread of the corner heights: heights 64, 66, 70 and 65
                        // give 70 - 64 = 6.
                        slope = Math.max(Math.max(nw, ne), Math.max(sw, se)) - Math.min(Math.min(nw, ne), Math.min(sw, se));
                    }

                    if (!(object.getMaxSlope() >= slope) || !(object.getMinSlope() <= slope)) {
                        continue;
                    }

                    if (object.getType() == StructureType.DECO) {
                        roll = r.nextDouble();
                    }

                    // A clearance of -1 reuses the roll against the biome density. Any other value
                    // passes only when it lies strictly between 0 and the density, independent of
                    // the roll.
                    boolean passesClearance;
                    if (object.getTransitionClearance() == -1.0D) {
                        passesClearance = roll < density;
                    } else {
                        passesClearance = object.getTransitionClearance() > 0 && object.getTransitionClearance() < density;
                    }

                    if (roll < object.getDensity() && passesClearance) {
                        int y;
                        if (object.isSpawnOnGround()) {
                            if (object.isSpawnUnderWater()) {
                                y = access.getHeight(px, pz);
                                int stepsLeft = 30;

                                Material mat = access.getBlockMaterial(px, y - 1, pz);
                                // Ground whose material name contains the checked fragment is
                                // skipped before sinking.
                                if (mat.toString().contains(PathStrings.decryptString(""))) {
                                    continue;
                                }

                                // Sink below replaceable blocks, at most 30 steps
                                while (true) {
                                    if (!BlockTypes.isReplaceable(mat)) {
                                        break;
                                    }

                                    --y;
                                    --stepsLeft;
                                    mat = access.getBlockMaterial(px, y, pz);
                                    if (stepsLeft < 0) {
                                        break;
                                    }
                                }
                            } else {
                                y = access.getHeight(px, pz);
                            }

                            if (y > object.getMaxY()) {
                                continue;
                            }

                            if (y < object.getMinY()) {
                                continue;
                            }
                        } else {
                            y = r.nextInt(object.getMaxY() - object.getMinY()) + object.getMinY();
                        }

                        Material below = access.getBlockMaterial(px, y - 1, pz);
                        // Dirt beneath a grid-snapped object rejects it. Dirt is written under
                        // each snapped placement, so a later snapped object landing on the same
                        // point is refused, as is any spot that is naturally dirt.
                        if (object.getSnapToYGrid() != -1) {
                            if (below == Material.DIRT) {
                                continue;
                            }
                        }

                        if (object.getBlocksRequiredUnderneath() != null &&
                                !object.getBlocksRequiredUnderneath().isEmpty() &&
                                !object.getBlocksRequiredUnderneath().contains(below)) {
                            continue;
                        }
                        if (object.getProvider() == StructureProvider.MINECRAFT) {
                            EpicWorldGenerator.debug(BiomeProvider.decryptString("")+object.getStructureObject());
                        }
                        // The structure is resolved once and cached on the settings object.
                        // MINECRAFT objects use the native bridge, SCHEMATIC objects stay null,
                        // and all others are looked up by name.
                        if (object.getStructureObject() == null ) {
                            if (object.getProvider() == StructureProvider.MINECRAFT) {
                                EpicWorldGenerator.debug(PathStrings.decryptString("")+EpicWorldGenerator.getNativeBridge().getBlockEntityReader(object.getName(), world));
                            }
                            if (object.getProvider() == StructureProvider.MINECRAFT) {
                                object.setStructureObject(EpicWorldGenerator.getNativeBridge().getBlockEntityReader(object.getName(), world));
                            } else if (object.getProvider() == StructureProvider.SCHEMATIC){
                                object.setStructureObject(null);
                            }else {

                                object.setStructureObject(TreePlacer.structuresByName.get(object.getName()));
                            }

                        }

                        // DECO objects without a structure fall back to the first one registered
                        // under their name; other types are skipped.
                        if (object.getStructureObject() == null) {

                            if (object.getType() == StructureType.DECO) {
                                StructureObject[] objects = TreePlacer.getStructureMap(StructureType.DECO).get(object.getName());
                                if (objects == null) {
                                    continue;
                                }
                                object.setStructureObject(objects[0]);
                            } else {
                                continue;
                            }
                        }
                        object.getStructureObject().generate(object, this.getWorld(), access, r, px, y, pz);
                        if (object.getSnapToYGrid() != -1) {
                            access.setBlockAt(px, y - 1, pz, Material.DIRT, false);
                        }
                        ++placed;
                        // A decoration ends the whole chunk. Trees end it only when the per-chunk
                        // maximum is reached; otherwise the break moves on to the next cell.
                        if (object.getType() == StructureType.DECO) {
                            return;
                        }

                        if (placed == this.biomeSettings.getMaxEWGObjectsPerChunk()) {
                            return;
                        }
                        break objectLoop;
                    }
                }
            }
        }
    }

    /**
     * The height map is indexed as (z << 4) + x, so x = 3 and z = 2 read entry 35. Heights below
     * 15 are resampled from the terrain kernel.
     */
    public int generateColumn(TerrainGenerator gen, ChunkData data, int chunkX, float[] heightMap, int cbx, int cbz, int x, int z) {
        int py = (int)heightMap[(z << 4) + x];
        if (py < 15) {
            py = (int)gen.kernel.sampleHeight(cbx, cbz, 1.0F, 1.0F, 1.0F, gen.terrainNoise, gen.noise, data);
        }

        // Lava is detected at y 184 or at the first lava block scanned from 130 up to 183; lavaMin
        // records where it was found, and that block is cleared to air.
        boolean isLava = data.getMaterial(x, 184, z) == Material.LAVA;
        int lavaMin = 184;
        if (!isLava) {
            for (int i = 130; i < 184 && !isLava; ++i) {
                isLava = data.getMaterial(x, i, z) == Material.LAVA;
                if (isLava) {
                    lavaMin = i;
                }
            }
        }

        if (isLava) {
            data.setBlockMaterial(x, lavaMin, z, Material.AIR);
        }

        int groundMatIdx = -1;

        for (int i = 0; i < 256; ++i) {
            // With lava found at 150, lava fills every y above the surface and below 125.
            if (isLava && i < lavaMin - 25 && py < i) {
                data.setBlockMaterial(x, i, z, Material.LAVA);
            } else if (i <= py) {
                // Ground material is picked by cumulative weight: with weights 0.7 and 0.3 and a
                // roll of 0.8, the running sum first exceeds the roll at 1.0, choosing the second
                // material.
                double cDepth = 0.0D;
                double rnd = gen.getNoiseRandom().nextDouble();
                boolean replaced = false;
                Iterator iterator = this.biomeSettings.getGroundMaterials().iterator();
                while (iterator.hasNext()) {
                    GroundMaterial m = (GroundMaterial) iterator.next();
                    cDepth += m.getWeight();
                    if (cDepth > rnd) {

                        replaced = true;
                        data.setBlockMaterial(x, i, z, m.material);
                        break;
                    }
                }
                // When the weights never exceed the roll, the first material is used. An empty
                // list first gains stone with weight 1 and is written to the defaults file.
                if (!replaced) {

                    if ( this.biomeSettings.getGroundMaterials().size() == 0) {
                        this.biomeSettings.getGroundMaterials().add(new GroundMaterial(Material.STONE, (byte) 0, 1.0D));
                        this.saveDefaultSettings();
                    }
                    data.setBlockMaterial(x, i, z, this.biomeSettings.getGroundMaterials().get(0).material);
                }
            } else if (i <= this.getWorld().getSettings().getSeaLevel() && data.getMaterial(x, i, z) == Material.AIR) {
                data.setBlockMaterial(x, i, z, gen.surfaceMaterial);
            } else if (i > this.getWorld().getSettings().getSeaLevel()) {
                return py;
            }
        }

        return py;
    }

    /**
     * Builds the same bundle as the save methods but returns it without touching disk.
     */
    public SettingsBundle createSettingsFile() {
        SettingsBundle bundle = new SettingsBundle();
        this.biomeSettings.setCustomTrees(this.treeProvider == null ? null : this.treeProvider.getObjects());
        this.biomeSettings.setCustomStructures(this.decoProvider == null ? null : this.decoProvider.getObjects());
        bundle.setSettings(this.biomeSettings);
        return bundle;
    }


    public int getId() {
        return this.id;
    }

    public GeneratorSettings getBiomeSettings() {
        return this.biomeSettings;
    }

    public boolean isIslands() {
        if (this.getType() == BiomeCategory.ISLANDS) {
            return true;
        }

        return false;
    }

    public GeneratorWorld getWorld() {
        return this.ewgWorld;
    }

    public BiomeTerrain getTerrain() {
        return this.terrain;
    }

    public SurfaceOverlay getOverlay() {
        return this.overlay;
    }

    public GeneratedBiome getRiver() {
        return this.river;
    }

    public ArrayList<StructureSettings> getEwgObjects() {
        return this.ewgObjects;
    }

    public BiomeProvider getNativeBiome() {
        return this.nativeBiome;
    }

    public void setWorld(GeneratorWorld ewgWorld) {
        this.ewgWorld = ewgWorld;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTerrain(BiomeTerrain terrain) {
        this.terrain = terrain;
    }

    public void setOverlay(SurfaceOverlay overlay) {
        this.overlay = overlay;
    }

    public void setTreeProvider(ObjectProvider treeProvider) {
        this.treeProvider = treeProvider;
    }

    public void setDecoProvider(ObjectProvider decoProvider) {
        this.decoProvider = decoProvider;
    }

    public void setRiver(GeneratedBiome river) {
        this.river = river;
    }

    public void setBiomeSettings(GeneratorSettings biomeSettings) {
        this.biomeSettings = biomeSettings;
    }

    public void setEwgObjects(ArrayList<StructureSettings> ewgObjects) {
        this.ewgObjects = ewgObjects;
    }

    public void setNativeBiome(BiomeProvider nativeBiome) {
        this.nativeBiome = nativeBiome;
    }

    // Decodes from the end, XOR-ing characters with two alternating keys
    public static String decryptString(String input) {
        final int spareKey = ((5) << 4) ^(((3 ^ 5)) << 1);
        final int evenKey = (((5) << 4) ^ ((((5)) << 1)));
        final int oddKey = ((((2 ^ 5)) << 3)) ^ ((3) ^ (5));
        int index = ((input).length()) -1;
        int last = index;
        final char chars[] = new char[last+1];
        for (; index >= 0;) {
            chars[index] = (char)((input).charAt(index--) ^ evenKey);
            if (index >= 0) {
                chars[index] = (char)((input).charAt(index--) ^ oddKey);
            }
        }
        return new String(chars);
    }

}
