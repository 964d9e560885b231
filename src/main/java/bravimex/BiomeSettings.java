/*
 * Fills a per-biome set of weighted block lists and flags, then uses them to repaint a chunk
 * column by column and to place plants afterward. configure loads a preset for one biome type
 * once, applyBlockCollections appends lists for each block collection, and reset empties every
 * list. generateColumn scans each column from the top down. It replaces stone, netherrack or
 * podzol with surface, beach, path, farmland or ground blocks according to depth below the first
 * such block, and may replace water or lava with ocean blocks. It also adds leaves, slabs, stairs,
 * snow, ice and lily pads near the top, while decorate places one picked plant at a given
 * position.
 */
package bravimex;

import com.bravimex.epicworldgenerator.EpicWorldGenerator;
import com.bravimex.epicworldgenerator.nativeAPI.BlockCollection;
import com.bravimex.epicworldgenerator.nativeAPI.ChunkData;
import com.bravimex.epicworldgenerator.structures.WorldAccess;

import java.io.Serializable;
import java.util.Random;
import java.util.TreeMap;

import lombok.Getter;
import lombok.Setter;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.Directional;
import org.bukkit.block.data.type.Snow;

/**
 * Lombok generates a getter and setter for every field, the transient ones included. The world
 * must be set before generateColumn, decorate's helpers or placeSlope run, because they read sea
 * level through getEwgWorld.
 */
@Getter
@Setter
public final class BiomeSettings extends SurfaceOverlay implements Serializable {

    /**
     * With fastLeavesPlacing true, leaves are tried on every top block above sea level. With it
     * false, they are tried only where the sampled noise times 15 has a magnitude above 1.
     */
    private boolean spawnLilyPads, fastLeavesPlacing, spawnCactus, spawnSnowLayers, spawnHangingLeaves, spawnIceOnWater;
    /**
     * Depths count blocks from the column top. For example, with surfaceDepth 4 and groundDepth 3
     * and a top at y 70, y 70 to 67 get surface blocks, y 66 to 64 get ground blocks, and y 63 is
     * left alone.
     */
    private int groundDepth, surfaceDepth;
    private boolean enabled, replaceSurface;
    private int leafSize;

    /**
     * Each list is drawn from with pick, given the height, the slope value, the depth below the
     * top and that block's roll. When pick returns null, the block keeps its current material.
     */
    private WeightedBlockList surfaceBlocks, oceanBlocks, groundBlocks, beachBlocks;
    private WeightedBlockList pathBlocks, farmlandBlocks;
    private WeightedBlockList slabBlocks, stairBlocks;
    private WeightedBlockList plantBlocks;
    private WeightedBlockList riverBlocks;

    /**
     * A null leavesBlock turns off leaf placement in generateColumn. A null fieldGroundBlock makes
     * farmland cells use the surface list instead.
     */
    private BlockEntry leavesBlock, fieldGroundBlock;

    /**
     * Default Java deserialization leaves these at false and null, so a restored instance will
     * apply configure again and needs its world set anew.
     */
    private transient boolean hasLoadedBefore;
    private transient GeneratorWorld ewgWorld;

    /**
     * Every list starts empty and both single entries start null; configure and
     * applyBlockCollections fill them later.
     */
    public BiomeSettings() {
        this.spawnLilyPads = false;
        this.fastLeavesPlacing = true;
        this.spawnCactus = false;
        this.spawnSnowLayers = false;
        this.spawnHangingLeaves = false;
        this.spawnIceOnWater = false;
        this.groundDepth = 5;
        this.surfaceDepth = 1;

        surfaceBlocks = new WeightedBlockList();
        oceanBlocks = new WeightedBlockList();
        groundBlocks = new WeightedBlockList();
        beachBlocks = new WeightedBlockList();

        pathBlocks = new WeightedBlockList();
        farmlandBlocks = new WeightedBlockList();

        slabBlocks = new WeightedBlockList();
        stairBlocks = new WeightedBlockList();

        plantBlocks = new WeightedBlockList();
        riverBlocks = new WeightedBlockList();

        this.hasLoadedBefore = false;
    }

    /**
     * Applies at most one preset per instance. A type not matched below still sets the guard and
     * leaves the defaults in place.
     */
    public void configure(BiomeType biomeType) {
        if (hasLoadedBefore) //Settings are only applied once
            return;

        // The guard is set before any preset runs, so the HUMID branch has to clear it again to
        // run the FOREST preset through this same method.
        hasLoadedBefore = true;

        if (biomeType == BiomeType.DESERT) {
            {
                // Desert columns get four blocks of sand over three of sandstone.
                surfaceBlocks.add(new BlockEntry(Material.SAND), 1d);
                surfaceDepth = 4;

                groundBlocks.add(new BlockEntry(Material.SANDSTONE), 1d);
                groundDepth = 3;

                slabBlocks.add(new BlockEntry(Material.SANDSTONE_SLAB), 1d);
                stairBlocks.add(new BlockEntry(Material.SANDSTONE_STAIRS), 1d);

                spawnCactus = true;

                // Clearing first makes dirt the only beach entry, whatever the list held before.
                beachBlocks.clear();
                // The anonymous TreeMap fills itself in its initializer. A TreeMap built without a
                // comparator orders its keys by BlockEntry's own comparison.
                beachBlocks.addAll(new TreeMap<BlockEntry, Double>() {{
                    put(new BlockEntry(Material.DIRT, 0), 1d);
                }});
            }
        } else if (biomeType == BiomeType.FOREST) {
            {
                leavesBlock = new BlockEntry(Material.OAK_LEAVES, 0.45f, 0.6f);
                surfaceDepth = 1;

                surfaceBlocks.addAll(new TreeMap<BlockEntry, Double>() {{
                    put(new BlockEntry(Material.CYAN_TERRACOTTA, 2.3, 99.0), 1d);
                }});
                surfaceBlocks.addAll(new TreeMap<BlockEntry, Double>() {{
                    // The weights 0.4, 0.3 and 0.3 sum to 1, so this batch splits 40, 30 and 30
                    // between the three entries.
                    put(new BlockEntry(Material.STONE, 0, 1.3, 1.7), 0.4d);
                    put(new BlockEntry(Material.COBBLESTONE, 0, 1.3, 1.7), 0.3d);
                    put(new BlockEntry(Material.STONE, 5, 1.3, 1.7), 0.3d);
                }});
                surfaceBlocks.addAll(new TreeMap<BlockEntry, Double>() {{
                    put(new BlockEntry(Material.GRASS_BLOCK), 1d);
                }});

                // The ground list gets the same three batches as the surface list, in the same
                // order, ending in dirt where the surface list ends in grass.
                groundBlocks.addAll(new TreeMap<BlockEntry, Double>() {{
                    put(new BlockEntry(Material.CYAN_TERRACOTTA, 2.3, 99.0), 1d);
                }});
                groundBlocks.addAll(new TreeMap<BlockEntry, Double>() {{
                    put(new BlockEntry(Material.STONE, 0, 1.3, 1.7), 0.4d);
                    put(new BlockEntry(Material.COBBLESTONE, 0, 1.3, 1.7), 0.3d);
                    put(new BlockEntry(Material.STONE, 5, 1.3, 1.7), 0.3d);
                }});
                groundBlocks.addAll(new TreeMap<BlockEntry, Double>() {{
                    put(new BlockEntry(Material.DIRT), 1d);
                }});
                // With surfaceDepth 1, a forest top at y 80 gets one surface block at 80 and
                // ground blocks at 79 down to 76.
                groundDepth = 4;

                riverBlocks.addAll(new TreeMap<BlockEntry, Double>() {{
                    put(new BlockEntry(Material.SAND, 0, 0, 70), 1d);
                }});
                beachBlocks.clear();
                beachBlocks.addAll(new TreeMap<BlockEntry, Double>() {{
                    put(new BlockEntry(Material.DIRT, 0, 0, 70), 1d);
                }});

                // Forest plants are only added here, so decorate finds them only in biomes
                // configured as FOREST or HUMID.
                addPlants();
            }
        } else if (biomeType == BiomeType.SNOW) {
            {
                // Snow is written only while the generator reports itself live; see
                // generateColumn.
                spawnSnowLayers = true;

                surfaceBlocks.add(new BlockEntry(Material.SNOW_BLOCK), 1d);
                surfaceDepth = 4;

                // Ground is dirt four times as often as cobblestone.
                groundBlocks.add(new BlockEntry(Material.DIRT), 0.8d);
                groundBlocks.add(new BlockEntry(Material.COBBLESTONE), 0.2d);
                groundDepth = 4;
            }
        } else if (biomeType == BiomeType.NETHER) {
            {
                // Both lists are emptied so that the nether preset replaces anything added before.
                // A null leaves entry also switches off leaves at column tops.
                surfaceBlocks.clear();
                groundBlocks.clear();

                leavesBlock = null;
                surfaceDepth = 1;


                surfaceBlocks.addAll(new TreeMap<BlockEntry, Double>() {{
                    put(new BlockEntry(Material.SOUL_SAND, 0, 0, 53), 1d);
                }});
                oceanBlocks.add(new BlockEntry(Material.OBSIDIAN, 1, 62, 62), 0.5d, 1);
                surfaceBlocks.addAll(new TreeMap<BlockEntry, Double>() {{
                    put(new BlockEntry(Material.BLACK_TERRACOTTA, 2.3, 99.0), 1d);
                }});
                surfaceBlocks.addAll(new TreeMap<BlockEntry, Double>() {{
                    put(new BlockEntry(Material.SOUL_SAND, 0, 1.3, 1.7), 0.4d);
                    put(new BlockEntry(Material.COBBLESTONE, 0, 1.3, 1.7), 0.3d);
                    put(new BlockEntry(Material.SOUL_SAND, 5, 1.3, 1.7), 0.3d);
                }});
                surfaceBlocks.addAll(new TreeMap<BlockEntry, Double>() {{
                    put(new BlockEntry(Material.NETHERRACK), 0.5d);
                    put(new BlockEntry(Material.BROWN_TERRACOTTA), 0.5d);
                }});

                groundBlocks.addAll(new TreeMap<BlockEntry, Double>() {{
                    put(new BlockEntry(Material.BLACK_TERRACOTTA, 2.3, 99.0), 1d);
                }});
                groundBlocks.addAll(new TreeMap<BlockEntry, Double>() {{
                    put(new BlockEntry(Material.SOUL_SAND, 0, 1.3, 1.7), 0.4d);
                    put(new BlockEntry(Material.COBBLESTONE, 0, 1.3, 1.7), 0.3d);
                    put(new BlockEntry(Material.SOUL_SAND, 5, 1.3, 1.7), 0.3d);
                }});
                groundBlocks.addAll(new TreeMap<BlockEntry, Double>() {{
                    put(new BlockEntry(Material.NETHERRACK), 0.8d);
                    put(new BlockEntry(Material.BLACK_TERRACOTTA), 0.2d);
                }});

                groundDepth = 4;

                // Unlike the other presets, this one appends to the beach list without clearing it
                // first.
                beachBlocks.add(new BlockEntry(Material.SOUL_SAND), 1d);
            }
        } else if (biomeType == BiomeType.HUMID) {
            {
                // humid biomes build on the forest settings, so the load guard is reset first
                hasLoadedBefore = false;
                // This runs the full FOREST preset, plants included, before the humid additions
                // below.
                configure(BiomeType.FOREST);

                // The two entries of one third each sit beside the forest's river sand entry of
                // weight 1.
                riverBlocks.add(new BlockEntry(Material.DIRT), 1d / 3);
                riverBlocks.add(new BlockEntry(Material.GRASS_BLOCK), 1d / 3);
                beachBlocks.clear();
                beachBlocks.addAll(new TreeMap<BlockEntry, Double>() {{
                    put(new BlockEntry(Material.DIRT, 0), 1d);
                }});
            }
        }
    }

    /**
     * Only the lists are emptied. Flags, depths, the two single entries and the load guard stay as
     * they are, so a later configure call will not refill the lists.
     */
    public void reset() {
        surfaceBlocks.clear();
        oceanBlocks.clear();
        groundBlocks.clear();
        beachBlocks.clear();
        pathBlocks.clear();
        farmlandBlocks.clear();
        slabBlocks.clear();
        stairBlocks.clear();
        plantBlocks.clear();
        riverBlocks.clear();
    }

    /**
     * Each call appends the collection's entries to the matching list.
     */
    public void applyBlockCollections() {

        surfaceBlocks.addCollection(BlockCollection.SURFACE);
        oceanBlocks.addCollection(BlockCollection.OCEAN);
        groundBlocks.addCollection(BlockCollection.GROUND);
        riverBlocks.addCollection(BlockCollection.RIVER);
        beachBlocks.addCollection(BlockCollection.BEACH);

        slabBlocks.addCollection(BlockCollection.SLABS);
        stairBlocks.addCollection(BlockCollection.STAIRS);

        plantBlocks.addCollection(BlockCollection.FLOWERS);
        riverBlocks.addCollection(BlockCollection.RIVER);

        pathBlocks.addCollection(BlockCollection.PATH);
        farmlandBlocks.addCollection(BlockCollection.FARMLAND);
    }

    /**
     * x and z are world coordinates used only for noise sampling. cx and cz are chunk-local
     * coordinates from 0 to 15 that index the chunk and the 256-entry noiseMap as cz*16+cx.
     */
    @Override
    public void generateColumn(ChunkData taskChunk, int x, int z, int cx, int cz, World world, Random random, ColumnData columnData, NoiseSampler noiseSampler, float[] noiseMap, float noiseValue) {

        float noise = NoiseHelper.getSlopeAt(cx, cz, noiseMap);

        // A top of 0 means no replaceable block has been met yet in this column.
        int top = 0;
        // Once water or lava has been passed, every replaceable block below it uses the beach list
        // in the surface band.
        boolean hasPassedWater = false;
        for (int y = 255; y > -1; y--) {
            Material mat = taskChunk.getMaterial(cx, y, cz);
            switch (mat) {
                case STONE:
                case NETHERRACK:
                case PODZOL:
                    // The loop body runs once and leaves at the break at its end.
                    while (true) {
                        if (false) continue;
                        // One roll per block is shared by the leaves, slope and placement
                        // decisions for that block.
                        double chance = random.nextDouble();
                        if (top == 0) {
                            top = y;
                            // Leaves, slopes, snow and ice are added only when the first solid
                            // block lies above sea level.
                            if (top > getEwgWorld().getSettings().getSeaLevel()) {
                                if (leavesBlock != null && (fastLeavesPlacing || Math.abs(noiseSampler.sampleNoise(x / 10d, z / 10d, 1d / 26d, 1f) * 15) > 1f)) {
                                    placeLeaves(taskChunk, cx, y + 1, cz, noise, y, chance);
                                }
                                // The depth passed here is always 0, because top has just been set
                                // to y.
                                if (stairBlocks.size() != 0 || slabBlocks.size() != 0) {
                                    placeSlope(taskChunk, cx, y, cz, noiseMap, chance, noise, top - y, random);
                                }
                                if (spawnSnowLayers && EpicWorldGenerator.isLive()) {
                                    Snow snow = (Snow) Material.SNOW.createBlockData();
                                    // Layers equal 1 plus the truncated (map height minus y) times
                                    // 8, clamped to 0 through 5, which gives 1 to 6. For example,
                                    // 70.4 at y 70 gives 3.2, which truncates to 3, so 4 layers.
                                    snow.setLayers(1 + (Math.max(0, Math.min(5, (int) (((noiseMap[(cz << 4) | cx] - y) * 8))))));
                                    // This runs after the leaves and slope steps at the same
                                    // height, so when snow is on it replaces what they wrote.
                                    taskChunk.setBlockWithData(cx, y + 1, cz, Material.SNOW, snow);
                                }
                                if (spawnIceOnWater) {
                                    if (noise > 0.5f) {
                                        taskChunk.setBlockMaterial(cx, y, cz, Material.ICE);
                                    }
                                }
                            }
                        }
                        // The depth below the top: 0 for the top block itself.
                        int diff = top - y;
                        if (diff < surfaceDepth) {
                            if (hasPassedWater) {
                                placeBlock(beachBlocks, taskChunk, cx, y, cz, noise, top - y, chance, random);
                            } else {
                                BlockCollection blockCollection;
                                // The chunk's collection maps are keyed by the string "cx:cz", for
                                // example "3:12".
                                if ((blockCollection = taskChunk.blockCollectionTypeMap.get(cx + ":" + cz)) != null) {
                                    if (blockCollection == BlockCollection.PATH && pathBlocks.size() > 0) {
                                        placeBlock(pathBlocks, taskChunk, cx, y, cz, noise, top - y, chance, random);
                                    } else if (blockCollection == BlockCollection.FARMLAND && fieldGroundBlock != null) {
                                        // A farmland cell first gets the field ground block. About
                                        // one roll in twenty, above 0.95, turns it into water, and
                                        // a crop from the cell's group is then placed on top.
                                        taskChunk.setBlockData(cx, y, cz, fieldGroundBlock);
                                        if (chance > 0.95) {
                                            taskChunk.setBlockMaterial(cx, y, cz, Material.WATER);
                                        }
                                        placeBlockByGroup(farmlandBlocks, taskChunk, cx, y + 1, cz, noise, top - y, chance, random, taskChunk.blockCollectionGroupNumber.get(cx + ":" + cz));
                                    } else {
                                        placeBlock(surfaceBlocks, taskChunk, cx, y, cz, noise, top - y, chance, random);
                                    }
                                } else {
                                    placeBlock(surfaceBlocks, taskChunk, cx, y, cz, noise, top - y, chance, random);
                                }
                            }

                        } else if ((top - surfaceDepth) - y < groundDepth) {
                            placeBlock(groundBlocks, taskChunk, cx, y, cz, noise, top - y, chance, random);
                        }
                        break;
                    }

                    break;

                // When water lies above every solid block, top is still 0 here, so the depth
                // passed to placeBlock is negative.
                case WATER:
                case LAVA: {
                    double chance = random.nextDouble();

                    if (oceanBlocks != null && oceanBlocks.size() > 0) {
                        // first stone block below this one, or this block if there is none
                        int bottomY = y;
                        // Only STONE ends the search; other solid materials are passed over.
                        for (int sy = y; sy > -1; sy--) {
                            if (taskChunk.getMaterial(cx, sy, cz) == Material.STONE) {
                                bottomY = sy;
                                break;
                            }
                        }
                        // The replacement chance grows with the depth of the stone floor relative
                        // to sea level. With sea level 62, a floor at 50 gives 6/13, about 0.46. A
                        // floor at 44 or below never qualifies, and one at 57 or above always
                        // does.
                        if (chance < (bottomY - getEwgWorld().getSettings().getSeaLevel() + 18) / 13.0) {
                            placeBlock(oceanBlocks, taskChunk, cx, y, cz, noise, top - y, chance, random);
                        }
                    }
                    // A lily pad goes above sea-level water for about one column block in 25, when
                    // random.nextInt(25) returns 3.
                    if (spawnLilyPads && y == getEwgWorld().getSettings().getSeaLevel() && random.nextInt(25) == 3) {
                        taskChunk.setBlockMaterial(cx, y + 1, cz, Material.LILY_PAD);
                    }
                    hasPassedWater = true;

                    break;
                }
            }
        }
    }


    @Override
    public void decorate(WorldAccess worldAccess, int x, int y, int z, Random random) {
        // A plant is picked with slope 0 and depth 0. It must stand on grass, except that a dead
        // bush may also stand on sand; otherwise nothing is placed.
        BlockEntry be;
        Material mat;
        // Reading y-1 is clamped at 0 so that a plant at y 0 checks its own block.
        if (((be = plantBlocks.pick(y, 0d, 0, random.nextDouble(), random)) == null) ||
                ((mat = worldAccess.getBlockMaterial(x, Math.max(y - 1, 0), z)) != Material.GRASS_BLOCK &&
                        (be.type != Material.DEAD_BUSH || mat != Material.SAND))) {

            return;
        }

        // Sugar cane needs water in one of the four neighbours one level down. Neighbour x and z
        // are clamped to 0 through 15, so at a chunk edge the clamped side checks the column
        // itself.
        if (be.type == Material.SUGAR_CANE) {
            if (worldAccess.getBlockMaterial(Math.max(x - 1, 0), y - 1, z) != Material.WATER &&
                    worldAccess.getBlockMaterial(Math.min(x + 1, 15), y - 1, z) != Material.WATER &&
                    worldAccess.getBlockMaterial(x, y - 1, Math.min(z + 1, 15)) != Material.WATER &&
                    worldAccess.getBlockMaterial(x, y - 1, Math.max(z - 1, 0)) != Material.WATER) {

                return;
            }
            // Zero to two canes are stacked above y, and y itself gets the picked cane below, so a
            // stalk is one to three blocks tall.
            int caneHeight = random.nextInt(3);
            int i = 0;
            while (i < caneHeight) {
                worldAccess.setBlockAt(x, y + i + 1, z, Material.SUGAR_CANE, false);
                i++;
            }
        }
        if (y < 256) {
            worldAccess.setBlockAt(x, y, z, be.type, false);
            // Double-height plants also get the same material one block up, written through the
            // quiet setter.
            if (BlockTypes.isDoublePlant(be.type)) {
                worldAccess.setBlockQuietly(x, y + 1, z, be.type, false);
            }
        }
    }

    /**
     * y is one above the column top and top is the top itself. Leaves need y above sea level minus
     * 2, the entry's own passes test, and a height below 256.
     */
    private void placeLeaves(ChunkData chunkData, int x, int y, int z, double noise, int top, double chance) {
        if (y > getEwgWorld().getSettings().getSeaLevel() - 2) {
            if (leavesBlock.passes(y, noise, top, chance)) {
                if (y < 256) {
                    chunkData.setBlockData(x, y, z, leavesBlock);
                }
            }
        }
    }

    /**
     * Here the top parameter is a depth below the column top. A column whose map height exceeds y
     * by more than 0.8 gets a slab and stops; for example, 71.0 against y 70 gives 1.0. Otherwise
     * the code looks for the lowest neighbour that is stone or cobblestone one level up and has a
     * higher map height than this column. It then places a stair facing that neighbour when the
     * slope exceeds 1.7, and a slab otherwise.
     */
    private void placeSlope(ChunkData taskChunk, int x, int y, int z, float[] massMap, double chance, double noise, int top, Random random) {
        if (y >= 255) return;

        if (y + 1 > getEwgWorld().getSettings().getSeaLevel()) {
            float range;
            if (slabBlocks.size() > 0 && ((range = (massMap[(z << 4) | x] - y)) > 0.8)) {
                BlockEntry pick;
                if (((pick = slabBlocks.pick(y, noise, top, chance, random)) != null)) {
                    if (pick.type != null) taskChunk.setBlockData(x, Math.min(255, y + 1), z, pick);
                }
                return;
            }
            int i = -1;
            float height = 255;
            // Neighbours are visited in the order x+1, x-1, z+1, z-1, matching indices 0 to 3 in
            // faceOf. At an edge, the clamped neighbour is the column itself, and its equal height
            // never passes the greater-than test.
            int nx = Math.min(15, x + 1), nz = z;
            for (int k = 0; k < 4; k++) {
                float h;
                if ((taskChunk.getMaterial(nx, y + 1, nz) == Material.STONE || taskChunk.getMaterial(nx, y + 1, nz) == Material.COBBLESTONE)
                        && (h = massMap[(nz << 4) + nx]) > massMap[(z << 4) + x] && height > h) {
                    i = k;
                    height = h;
                }
                if (k < 1) {
                    nx = Math.max(0, x - 1);
                } else {
                    nx = x;
                    nz = k == 1 ? Math.min(15, z + 1) : Math.max(0, z - 1);
                }
            }
            // If no higher stone or cobblestone neighbour exists, no slope piece is placed.
            if (i == -1) return;
            WeightedBlockList wb;
            if (noise > 1.7f) wb = stairBlocks;
            else wb = slabBlocks;
            if (wb != null) {
                BlockEntry pick;
                if (((pick = wb.pick(y, noise, top, chance, random)) != null)) {
                    if (pick.type != null) {
                        // The facing is stored on the picked entry itself before it is written,
                        // and only while the generator is live.
                        if (noise > 1.7f && EpicWorldGenerator.isLive()) {
                            Directional directional = ((Directional) pick.type.createBlockData());
                            directional.setFacing(faceOf(i));
                            pick.blockData = directional;
                        }
                        taskChunk.setBlockData(x, y + 1, z, pick);
                    }
                }
            }
        }
    }

    /**
     * Maps neighbour indices to faces: +x is east, -x is west, +z is south and any other index is
     * north.
     */
    private BlockFace faceOf(int i) {
        switch (i) {
            case 0:
                return BlockFace.EAST;
            case 1:
                return BlockFace.WEST;
            case 2:
                return BlockFace.SOUTH;
            default:
                return BlockFace.NORTH;
        }
    }

    /**
     * For the first neighbour whose height is more than 2 above this column and whose top block is
     * stone, this puts leaves one above that neighbour's top. It also puts leaves at that top
     * height and the two blocks below it in this column, then returns true. It returns false if no
     * neighbour qualifies; a clamped neighbour equal to this column is skipped.
     */
    private boolean growLeaves(ChunkData taskChunk, int x, int y, int z, float[] noise) {
        int top = taskChunk.getHeight(x, z);
        for (int i = 0; i < 4; i++) {
            int nx, nz, topY;
            switch (i) {
                case 0:
                    nx = Math.min(x + 1, 15);
                    nz = z;
                    break;

                case 1:
                    nx = Math.max(x - 1, 0);
                    nz = z;
                    break;

                case 2:
                    nx = x;
                    nz = Math.min(z + 1, 15);
                    break;

                default:
                    nx = x;
                    nz = Math.max(z - 1, 0);
                    break;
            }
            if (nx == x && nz == z) {
                continue;
            }
            if (!((topY = taskChunk.getHeight(nx, nz)) > top + 2)) {
                continue;
            }
            if (taskChunk.getMaterial(nx, topY, nz) != Material.STONE) {
                continue;
            }
            taskChunk.setBlockData(nx, topY + 1, nz, leavesBlock);
            taskChunk.setBlockData(x, topY, z, leavesBlock);
            taskChunk.setBlockData(x, topY - 1, z, leavesBlock);
            taskChunk.setBlockData(x, topY - 2, z, leavesBlock);
            return true;
        }
        return false;
    }

    /**
     * Chunk-level counterpart of decorate, with the same grass or sand rule and the same cane
     * water check. Unlike decorate, it writes no upper half for double-height plants.
     */
    private void placeGroundPlant(WeightedBlockList bl, ChunkData taskChunk, int x, int y, int z, double noise, int top, double chance, int Ax, int Bz, Random random) {
        BlockEntry be;
        Material mat;
        if (((be = bl.pick(y, noise, top, chance, random)) == null) ||
                ((mat = taskChunk.getMaterial(x, Math.max(y - 1, 0), z)) != Material.GRASS_BLOCK &&
                        (be.type != Material.DEAD_BUSH || mat != Material.SAND))) {

            return;
        }

        if (be.type == Material.SUGAR_CANE) {
            if (taskChunk.getMaterial(Math.max(x - 1, 0), y - 1, z) != Material.WATER &&
                    taskChunk.getMaterial(Math.min(x + 1, 15), y - 1, z) != Material.WATER &&
                    taskChunk.getMaterial(x, y - 1, Math.min(z + 1, 15)) != Material.WATER &&
                    taskChunk.getMaterial(x, y - 1, Math.max(z - 1, 0)) != Material.WATER) {

                return;
            }
            int caneHeight = random.nextInt(3);
            int i = 0;
            while (i < caneHeight) {
                taskChunk.setBlockMaterial(x, y + i + 1, z, Material.SUGAR_CANE);
                i++;
            }
        }
        if (y < 256) {
            taskChunk.setBlockData(x, y, z, be);
        }
    }

    /**
     * A null pick leaves the block as it was.
     */
    private void placeBlock(WeightedBlockList bl, ChunkData taskChunk, int x, int y, int z, double noise, int top, double chance, Random random) {
        BlockEntry pick;
        if (((pick = bl.pick(y, noise, top, chance, random)) != null)) {
            taskChunk.setBlockData(x, y, z, pick);
        }
    }

    /**
     * The same as placeBlock, but the pick is limited to entries of the given group number, as
     * used for farmland crops.
     */
    private void placeBlockByGroup(WeightedBlockList bl, ChunkData taskChunk, int x, int y, int z, double noise, int top, double chance, Random random, int group) {
        BlockEntry pick;
        if (((pick = bl.pickByGroup(y, noise, top, chance, random, group)) != null)) {
            taskChunk.setBlockData(x, y, z, pick);
        }
    }

    /**
     * Weights: sugar cane 0.1, grass 0.25, and 0.001 for each of the 15 tall plants and flowers.
     * Each call appends these entries again.
     */
    public void addPlants() {
        plantBlocks.add(new BlockEntry(Material.SUGAR_CANE, 0, 54, 54), 0.1d);
        plantBlocks.add(new BlockEntry(Material.GRASS, 1, 0d, 1.7d), 0.25d);
        plantBlocks.add(new BlockEntry(Material.SUNFLOWER, 0d, 1.7d), 0.001d);
        plantBlocks.add(new BlockEntry(Material.LILAC, 0d, 1.7d), 0.001d);
        plantBlocks.add(new BlockEntry(Material.TALL_GRASS, 0d, 1.7d), 0.001d);
        plantBlocks.add(new BlockEntry(Material.LARGE_FERN, 0d, 1.7d), 0.001d);
        plantBlocks.add(new BlockEntry(Material.ROSE_BUSH, 0d, 1.7d), 0.001d);
        plantBlocks.add(new BlockEntry(Material.PEONY, 0d, 1.7d), 0.001d);

        // ---- Flowers Below ----
        plantBlocks.add(new BlockEntry(Material.DANDELION, 0d, 1.7d), 0.001d);
        plantBlocks.add(new BlockEntry(Material.POPPY, 0d, 1.7d), 0.001d);
        plantBlocks.add(new BlockEntry(Material.BLUE_ORCHID, 0d, 1.7d), 0.001d);
        plantBlocks.add(new BlockEntry(Material.ALLIUM, 0d, 1.7d), 0.001d);
        plantBlocks.add(new BlockEntry(Material.AZURE_BLUET, 0d, 1.7d), 0.001d);
        plantBlocks.add(new BlockEntry(Material.RED_TULIP, 0d, 1.7d), 0.001d);
        plantBlocks.add(new BlockEntry(Material.ORANGE_TULIP, 0d, 1.7d), 0.001d);
        plantBlocks.add(new BlockEntry(Material.PINK_TULIP, 0d, 1.7d), 0.001d);
        plantBlocks.add(new BlockEntry(Material.WHITE_TULIP, 0d, 1.7d), 0.001d);
    }

    /**
     * Builds a text form from each flag, depth, block list and single entry, followed by the load
     * guard and the world, in declaration order.
     */
    @Override
    public String toString() {
        return new StringBuilder().insert(0, StringDecoder.decode("")).append(isSpawnLilyPads())
                .append(StringDecryptor.decode("")).append(isFastLeavesPlacing())
                .append(StringDecoder.decode("")).append(isSpawnCactus())
                .append(StringDecryptor.decode("")).append(isSpawnSnowLayers())
                .append(StringDecoder.decode("")).append(isSpawnHangingLeaves())
                .append(StringDecryptor.decode("")).append(isSpawnIceOnWater())
                .append(StringDecoder.decode("")).append(getGroundDepth())
                .append(StringDecryptor.decode("")).append(getSurfaceDepth())
                .append(StringDecoder.decode("")).append(getSurfaceBlocks())
                .append(StringDecryptor.decode("")).append(getOceanBlocks())
                .append(StringDecoder.decode("")).append(getGroundBlocks())
                .append(StringDecryptor.decode("")).append(getBeachBlocks())
                .append(StringDecoder.decode("")).append(getPathBlocks())
                .append(StringDecryptor.decode("")).append(getFarmlandBlocks())
                .append(StringDecoder.decode("")).append(getSlabBlocks())
                .append(StringDecryptor.decode("")).append(getStairBlocks())
                .append(StringDecoder.decode("")).append(getPlantBlocks())
                .append(StringDecryptor.decode("")).append(getRiverBlocks())
                .append(StringDecoder.decode("")).append(getLeavesBlock())
                .append(StringDecryptor.decode("")).append(getFieldGroundBlock())
                .append(StringDecoder.decode("")).append(isHasLoadedBefore())
                .append(StringDecryptor.decode("")).append(getEwgWorld())
                .append(StringDecoder.decode("")).toString();
    }
}
