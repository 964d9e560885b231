/*
 * Holds a fixed table from string keys to Bukkit Material constants and answers lookups in both
 * directions. The constructor fills the one map, and no other method of the class writes to it, so
 * every lookup sees the same entries. Forward lookups accept an integer pair, a double, or a
 * string holding two numeric parts. Each form is turned into a key and passed through a
 * findMaterial overload, and getBlockData or getMaterialName then wraps the found Material as
 * Bukkit block data or as its enum name. Reverse lookups through getKey scan the map for a
 * matching value, and xorChars is a static string transform that does not touch the map.
 */
package bravimex;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.block.data.BlockData;

/**
 * BlockIdMap class: maps string keys to Bukkit Material entries.
 */
public final class BlockIdMap {
    /**
     * Key-to-Material table. The keys are whatever strings the KeyTokenA and KeyTokenB decode
     * calls return, and every value is a non-null enum constant. That is why a containsValue check
     * on a null Material can only be false. The reference is final, but the map itself is mutable;
     * only the constructor puts into it.
     */
    private final Map<String, Material> materialByKey = new HashMap<>();

    /**
     * Fills the table with one put per entry. Because this is a HashMap, two puts that produce the
     * same key leave only the later Material under that key. The entry count therefore equals the
     * number of distinct decoded keys, not the number of put calls.
     */
    public BlockIdMap() {
        // Start of material map
        materialByKey.clear();
        // Keys alternate between KeyTokenA.decode and KeyTokenB.decode from one line to the next,
        // all the way down the list. The Material on each line is what the forward lookups return
        // for that decoded key, so changing a key here changes which integer pair, double or
        // string finds this block.
        materialByKey.put(KeyTokenA.decode(""), Material.AIR);
        materialByKey.put(KeyTokenB.decode(""), Material.CAVE_AIR);
        materialByKey.put(KeyTokenA.decode(""), Material.STONE);
        materialByKey.put(KeyTokenB.decode(""), Material.GRANITE);
        materialByKey.put(KeyTokenA.decode(""), Material.POLISHED_GRANITE);
        materialByKey.put(KeyTokenB.decode(""), Material.DIORITE);
        materialByKey.put(KeyTokenA.decode(""), Material.POLISHED_DIORITE);
        materialByKey.put(KeyTokenB.decode(""), Material.ANDESITE);
        materialByKey.put(KeyTokenA.decode(""), Material.POLISHED_ANDESITE);
        materialByKey.put(KeyTokenB.decode(""), Material.GRASS_BLOCK);
        materialByKey.put(KeyTokenA.decode(""), Material.DIRT);
        materialByKey.put(KeyTokenB.decode(""), Material.COARSE_DIRT);
        materialByKey.put(KeyTokenA.decode(""), Material.PODZOL);
        materialByKey.put(KeyTokenB.decode(""), Material.COBBLESTONE);
        materialByKey.put(KeyTokenA.decode(""), Material.OAK_PLANKS);
        materialByKey.put(KeyTokenB.decode(""), Material.SPRUCE_PLANKS);
        materialByKey.put(KeyTokenA.decode(""), Material.BIRCH_PLANKS);
        materialByKey.put(KeyTokenB.decode(""), Material.JUNGLE_PLANKS);
        materialByKey.put(KeyTokenA.decode(""), Material.ACACIA_PLANKS);
        materialByKey.put(KeyTokenB.decode(""), Material.DARK_OAK_PLANKS);
        materialByKey.put(KeyTokenA.decode(""), Material.OAK_SAPLING);
        materialByKey.put(KeyTokenB.decode(""), Material.SPRUCE_SAPLING);
        materialByKey.put(KeyTokenA.decode(""), Material.BIRCH_SAPLING);
        materialByKey.put(KeyTokenB.decode(""), Material.JUNGLE_SAPLING);
        materialByKey.put(KeyTokenA.decode(""), Material.ACACIA_SAPLING);
        materialByKey.put(KeyTokenB.decode(""), Material.DARK_OAK_SAPLING);
        materialByKey.put(KeyTokenA.decode(""), Material.BEDROCK);
        // WATER is stored under two keys here, and LAVA likewise on the two lines below. A forward
        // lookup through either key yields the same Material. A reverse lookup through getKey
        // returns only one of the two keys, picked by HashMap iteration order rather than by the
        // order of these lines.
        materialByKey.put(KeyTokenB.decode(""), Material.WATER);
        materialByKey.put(KeyTokenA.decode(""), Material.WATER);
        materialByKey.put(KeyTokenB.decode(""), Material.LAVA);
        materialByKey.put(KeyTokenA.decode(""), Material.LAVA);
        materialByKey.put(KeyTokenB.decode(""), Material.SAND);
        materialByKey.put(KeyTokenA.decode(""), Material.RED_SAND);
        materialByKey.put(KeyTokenB.decode(""), Material.GRAVEL);
        materialByKey.put(KeyTokenA.decode(""), Material.GOLD_ORE);
        materialByKey.put(KeyTokenB.decode(""), Material.IRON_ORE);
        materialByKey.put(KeyTokenA.decode(""), Material.COAL_ORE);
        materialByKey.put(KeyTokenB.decode(""), Material.OAK_LOG);
        materialByKey.put(KeyTokenA.decode(""), Material.SPRUCE_LOG);
        materialByKey.put(KeyTokenB.decode(""), Material.BIRCH_LOG);
        materialByKey.put(KeyTokenA.decode(""), Material.JUNGLE_LOG);
        materialByKey.put(KeyTokenB.decode(""), Material.ACACIA_LOG);
        materialByKey.put(KeyTokenA.decode(""), Material.DARK_OAK_LOG);
        materialByKey.put(KeyTokenB.decode(""), Material.OAK_LEAVES);
        materialByKey.put(KeyTokenA.decode(""), Material.SPRUCE_LEAVES);
        materialByKey.put(KeyTokenB.decode(""), Material.BIRCH_LEAVES);
        materialByKey.put(KeyTokenA.decode(""), Material.JUNGLE_LEAVES);
        materialByKey.put(KeyTokenB.decode(""), Material.ACACIA_LEAVES);
        materialByKey.put(KeyTokenA.decode(""), Material.DARK_OAK_LEAVES);
        materialByKey.put(KeyTokenB.decode(""), Material.SPONGE);
        materialByKey.put(KeyTokenA.decode(""), Material.WET_SPONGE);
        materialByKey.put(KeyTokenB.decode(""), Material.GLASS);
        materialByKey.put(KeyTokenA.decode(""), Material.LAPIS_ORE);
        materialByKey.put(KeyTokenB.decode(""), Material.LAPIS_BLOCK);
        materialByKey.put(KeyTokenA.decode(""), Material.DISPENSER);
        materialByKey.put(KeyTokenB.decode(""), Material.SANDSTONE);
        materialByKey.put(KeyTokenA.decode(""), Material.CHISELED_SANDSTONE);
        materialByKey.put(KeyTokenB.decode(""), Material.SMOOTH_SANDSTONE);
        materialByKey.put(KeyTokenA.decode(""), Material.NOTE_BLOCK);
        materialByKey.put(KeyTokenB.decode(""), Material.WHITE_BED);
        materialByKey.put(KeyTokenA.decode(""), Material.ORANGE_BED);
        materialByKey.put(KeyTokenB.decode(""), Material.MAGENTA_BED);
        materialByKey.put(KeyTokenA.decode(""), Material.LIGHT_BLUE_BED);
        materialByKey.put(KeyTokenB.decode(""), Material.YELLOW_BED);
        materialByKey.put(KeyTokenA.decode(""), Material.LIME_BED);
        materialByKey.put(KeyTokenB.decode(""), Material.PINK_BED);
        materialByKey.put(KeyTokenA.decode(""), Material.GRAY_BED);
        materialByKey.put(KeyTokenB.decode(""), Material.LIGHT_GRAY_BED);
        materialByKey.put(KeyTokenA.decode(""), Material.CYAN_BED);
        materialByKey.put(KeyTokenB.decode(""), Material.PURPLE_BED);
        materialByKey.put(KeyTokenA.decode(""), Material.BLUE_BED);
        materialByKey.put(KeyTokenB.decode(""), Material.BROWN_BED);
        materialByKey.put(KeyTokenA.decode(""), Material.GREEN_BED);
        materialByKey.put(KeyTokenB.decode(""), Material.RED_BED);
        materialByKey.put(KeyTokenA.decode(""), Material.BLACK_BED);
        materialByKey.put(KeyTokenB.decode(""), Material.POWERED_RAIL);
        materialByKey.put(KeyTokenA.decode(""), Material.DETECTOR_RAIL);
        materialByKey.put(KeyTokenB.decode(""), Material.STICKY_PISTON);
        materialByKey.put(KeyTokenA.decode(""), Material.COBWEB);
        materialByKey.put(KeyTokenB.decode(""), Material.GRASS);
        materialByKey.put(KeyTokenA.decode(""), Material.FERN);
        materialByKey.put(KeyTokenB.decode(""), Material.DEAD_BUSH);
        materialByKey.put(KeyTokenA.decode(""), Material.PISTON);
        materialByKey.put(KeyTokenB.decode(""), Material.PISTON_HEAD);
        materialByKey.put(KeyTokenA.decode(""), Material.WHITE_WOOL);
        materialByKey.put(KeyTokenB.decode(""), Material.ORANGE_WOOL);
        materialByKey.put(KeyTokenA.decode(""), Material.MAGENTA_WOOL);
        materialByKey.put(KeyTokenB.decode(""), Material.LIGHT_BLUE_WOOL);
        materialByKey.put(KeyTokenA.decode(""), Material.YELLOW_WOOL);
        materialByKey.put(KeyTokenB.decode(""), Material.LIME_WOOL);
        materialByKey.put(KeyTokenA.decode(""), Material.PINK_WOOL);
        materialByKey.put(KeyTokenB.decode(""), Material.GRAY_WOOL);
        materialByKey.put(KeyTokenA.decode(""), Material.LIGHT_GRAY_WOOL);
        materialByKey.put(KeyTokenB.decode(""), Material.CYAN_WOOL);
        materialByKey.put(KeyTokenA.decode(""), Material.PURPLE_WOOL);
        materialByKey.put(KeyTokenB.decode(""), Material.BLUE_WOOL);
        materialByKey.put(KeyTokenA.decode(""), Material.BROWN_WOOL);
        materialByKey.put(KeyTokenB.decode(""), Material.GREEN_WOOL);
        materialByKey.put(KeyTokenA.decode(""), Material.RED_WOOL);
        materialByKey.put(KeyTokenB.decode(""), Material.BLACK_WOOL);
        materialByKey.put(KeyTokenA.decode(""), Material.POPPY);
        materialByKey.put(KeyTokenB.decode(""), Material.DANDELION);
        materialByKey.put(KeyTokenA.decode(""), Material.BLUE_ORCHID);
        materialByKey.put(KeyTokenB.decode(""), Material.ALLIUM);
        materialByKey.put(KeyTokenA.decode(""), Material.AZURE_BLUET);
        materialByKey.put(KeyTokenB.decode(""), Material.RED_TULIP);
        materialByKey.put(KeyTokenA.decode(""), Material.ORANGE_TULIP);
        materialByKey.put(KeyTokenB.decode(""), Material.WHITE_TULIP);
        materialByKey.put(KeyTokenA.decode(""), Material.PINK_TULIP);
        materialByKey.put(KeyTokenB.decode(""), Material.OXEYE_DAISY);
        materialByKey.put(KeyTokenA.decode(""), Material.BROWN_MUSHROOM);
        materialByKey.put(KeyTokenB.decode(""), Material.RED_MUSHROOM);
        materialByKey.put(KeyTokenA.decode(""), Material.GOLD_BLOCK);
        materialByKey.put(KeyTokenB.decode(""), Material.IRON_BLOCK);
        materialByKey.put(KeyTokenA.decode(""), Material.STONE_SLAB);
        materialByKey.put(KeyTokenB.decode(""), Material.SANDSTONE_SLAB);
        materialByKey.put(KeyTokenA.decode(""), Material.COBBLESTONE_SLAB);
        materialByKey.put(KeyTokenB.decode(""), Material.BRICK_SLAB);
        materialByKey.put(KeyTokenA.decode(""), Material.STONE_BRICK_SLAB);
        materialByKey.put(KeyTokenB.decode(""), Material.NETHER_BRICK_SLAB);
        materialByKey.put(KeyTokenA.decode(""), Material.QUARTZ_SLAB);
        materialByKey.put(KeyTokenB.decode(""), Material.RED_SANDSTONE_SLAB);
        materialByKey.put(KeyTokenA.decode(""), Material.PURPUR_SLAB);
        materialByKey.put(KeyTokenB.decode(""), Material.PRISMARINE_SLAB);
        materialByKey.put(KeyTokenA.decode(""), Material.PRISMARINE_BRICK_SLAB);
        materialByKey.put(KeyTokenB.decode(""), Material.DARK_PRISMARINE_SLAB);
        materialByKey.put(KeyTokenA.decode(""), Material.OAK_SLAB);
        materialByKey.put(KeyTokenB.decode(""), Material.SPRUCE_SLAB);
        materialByKey.put(KeyTokenA.decode(""), Material.BIRCH_SLAB);
        materialByKey.put(KeyTokenB.decode(""), Material.JUNGLE_SLAB);
        materialByKey.put(KeyTokenA.decode(""), Material.ACACIA_SLAB);
        materialByKey.put(KeyTokenB.decode(""), Material.DARK_OAK_SLAB);
        materialByKey.put(KeyTokenA.decode(""), Material.BRICK);
        materialByKey.put(KeyTokenB.decode(""), Material.TNT);
        materialByKey.put(KeyTokenA.decode(""), Material.BOOKSHELF);
        materialByKey.put(KeyTokenB.decode(""), Material.MOSSY_COBBLESTONE);
        materialByKey.put(KeyTokenA.decode(""), Material.OBSIDIAN);
        materialByKey.put(KeyTokenB.decode(""), Material.TORCH);
        materialByKey.put(KeyTokenA.decode(""), Material.WALL_TORCH);
        materialByKey.put(KeyTokenB.decode(""), Material.FIRE);
        materialByKey.put(KeyTokenA.decode(""), Material.SPAWNER);
        materialByKey.put(KeyTokenB.decode(""), Material.OAK_STAIRS);
        materialByKey.put(KeyTokenA.decode(""), Material.SPRUCE_STAIRS);
        materialByKey.put(KeyTokenB.decode(""), Material.BIRCH_STAIRS);
        materialByKey.put(KeyTokenA.decode(""), Material.JUNGLE_STAIRS);
        materialByKey.put(KeyTokenB.decode(""), Material.ACACIA_STAIRS);
        materialByKey.put(KeyTokenA.decode(""), Material.DARK_OAK_STAIRS);
        materialByKey.put(KeyTokenB.decode(""), Material.CHEST);
        materialByKey.put(KeyTokenA.decode(""), Material.REDSTONE_WIRE);
        materialByKey.put(KeyTokenB.decode(""), Material.DIAMOND_ORE);
        materialByKey.put(KeyTokenA.decode(""), Material.DIAMOND_BLOCK);
        materialByKey.put(KeyTokenB.decode(""), Material.CRAFTING_TABLE);
        materialByKey.put(KeyTokenA.decode(""), Material.WHEAT);
        materialByKey.put(KeyTokenB.decode(""), Material.WHEAT_SEEDS);
        materialByKey.put(KeyTokenA.decode(""), Material.FARMLAND);
        materialByKey.put(KeyTokenB.decode(""), Material.FURNACE);
        materialByKey.put(KeyTokenA.decode(""), Material.OAK_SIGN);
        materialByKey.put(KeyTokenB.decode(""), Material.OAK_WALL_SIGN);
        materialByKey.put(KeyTokenA.decode(""), Material.OAK_DOOR);
        materialByKey.put(KeyTokenB.decode(""), Material.SPRUCE_DOOR);
        materialByKey.put(KeyTokenA.decode(""), Material.BIRCH_DOOR);
        materialByKey.put(KeyTokenB.decode(""), Material.JUNGLE_DOOR);
        materialByKey.put(KeyTokenA.decode(""), Material.ACACIA_DOOR);
        materialByKey.put(KeyTokenB.decode(""), Material.DARK_OAK_DOOR);
        materialByKey.put(KeyTokenA.decode(""), Material.LADDER);
        materialByKey.put(KeyTokenB.decode(""), Material.RAIL);
        materialByKey.put(KeyTokenA.decode(""), Material.SANDSTONE_STAIRS);
        materialByKey.put(KeyTokenB.decode(""), Material.COBBLESTONE_STAIRS);
        materialByKey.put(KeyTokenA.decode(""), Material.BRICK_STAIRS);
        materialByKey.put(KeyTokenB.decode(""), Material.STONE_BRICK_STAIRS);
        materialByKey.put(KeyTokenA.decode(""), Material.NETHER_BRICK_STAIRS);
        materialByKey.put(KeyTokenB.decode(""), Material.QUARTZ_STAIRS);
        materialByKey.put(KeyTokenA.decode(""), Material.RED_SANDSTONE_STAIRS);
        materialByKey.put(KeyTokenB.decode(""), Material.PURPUR_STAIRS);
        materialByKey.put(KeyTokenA.decode(""), Material.PRISMARINE_STAIRS);
        materialByKey.put(KeyTokenB.decode(""), Material.PRISMARINE_BRICK_STAIRS);
        materialByKey.put(KeyTokenA.decode(""), Material.DARK_PRISMARINE_STAIRS);
        materialByKey.put(KeyTokenB.decode(""), Material.LEVER);
        materialByKey.put(KeyTokenA.decode(""), Material.STONE_PRESSURE_PLATE);
        materialByKey.put(KeyTokenB.decode(""), Material.IRON_DOOR);
        materialByKey.put(KeyTokenA.decode(""), Material.OAK_PRESSURE_PLATE);
        materialByKey.put(KeyTokenB.decode(""), Material.SPRUCE_PRESSURE_PLATE);
        materialByKey.put(KeyTokenA.decode(""), Material.BIRCH_PRESSURE_PLATE);
        materialByKey.put(KeyTokenB.decode(""), Material.JUNGLE_PRESSURE_PLATE);
        materialByKey.put(KeyTokenA.decode(""), Material.ACACIA_PRESSURE_PLATE);
        materialByKey.put(KeyTokenB.decode(""), Material.DARK_OAK_PRESSURE_PLATE);
        materialByKey.put(KeyTokenA.decode(""), Material.REDSTONE_ORE);
        materialByKey.put(KeyTokenB.decode(""), Material.REDSTONE_TORCH);
        materialByKey.put(KeyTokenA.decode(""), Material.REDSTONE_WALL_TORCH);
        materialByKey.put(KeyTokenB.decode(""), Material.STONE_BUTTON);
        materialByKey.put(KeyTokenA.decode(""), Material.SNOW);
        materialByKey.put(KeyTokenB.decode(""), Material.ICE);
        materialByKey.put(KeyTokenA.decode(""), Material.SNOW_BLOCK);
        materialByKey.put(KeyTokenB.decode(""), Material.CACTUS);
        materialByKey.put(KeyTokenA.decode(""), Material.CLAY);
        materialByKey.put(KeyTokenB.decode(""), Material.SUGAR_CANE);
        materialByKey.put(KeyTokenA.decode(""), Material.JUKEBOX);
        materialByKey.put(KeyTokenB.decode(""), Material.OAK_FENCE);
        materialByKey.put(KeyTokenA.decode(""), Material.SPRUCE_FENCE);
        materialByKey.put(KeyTokenB.decode(""), Material.BIRCH_FENCE);
        materialByKey.put(KeyTokenA.decode(""), Material.JUNGLE_FENCE);
        materialByKey.put(KeyTokenB.decode(""), Material.ACACIA_FENCE);
        materialByKey.put(KeyTokenA.decode(""), Material.DARK_OAK_FENCE);
        materialByKey.put(KeyTokenB.decode(""), Material.PUMPKIN);
        materialByKey.put(KeyTokenA.decode(""), Material.NETHERRACK);
        materialByKey.put(KeyTokenB.decode(""), Material.SOUL_SAND);
        materialByKey.put(KeyTokenA.decode(""), Material.GLOWSTONE);
        materialByKey.put(KeyTokenB.decode(""), Material.NETHER_PORTAL);
        materialByKey.put(KeyTokenA.decode(""), Material.CARVED_PUMPKIN);
        materialByKey.put(KeyTokenB.decode(""), Material.CAKE);
        materialByKey.put(KeyTokenA.decode(""), Material.REPEATER);
        materialByKey.put(KeyTokenB.decode(""), Material.WHITE_STAINED_GLASS);
        materialByKey.put(KeyTokenA.decode(""), Material.ORANGE_STAINED_GLASS);
        materialByKey.put(KeyTokenB.decode(""), Material.MAGENTA_STAINED_GLASS);
        materialByKey.put(KeyTokenA.decode(""), Material.LIGHT_BLUE_STAINED_GLASS);
        materialByKey.put(KeyTokenB.decode(""), Material.YELLOW_STAINED_GLASS);
        materialByKey.put(KeyTokenA.decode(""), Material.LIME_STAINED_GLASS);
        materialByKey.put(KeyTokenB.decode(""), Material.PINK_STAINED_GLASS);
        materialByKey.put(KeyTokenA.decode(""), Material.GRAY_STAINED_GLASS);
        materialByKey.put(KeyTokenB.decode(""), Material.LIGHT_GRAY_STAINED_GLASS);
        materialByKey.put(KeyTokenA.decode(""), Material.CYAN_STAINED_GLASS);
        materialByKey.put(KeyTokenB.decode(""), Material.PURPLE_STAINED_GLASS);
        materialByKey.put(KeyTokenA.decode(""), Material.BLUE_STAINED_GLASS);
        materialByKey.put(KeyTokenB.decode(""), Material.BROWN_STAINED_GLASS);
        materialByKey.put(KeyTokenA.decode(""), Material.GREEN_STAINED_GLASS);
        materialByKey.put(KeyTokenB.decode(""), Material.RED_STAINED_GLASS);
        materialByKey.put(KeyTokenA.decode(""), Material.BLACK_STAINED_GLASS);
        materialByKey.put(KeyTokenB.decode(""), Material.OAK_TRAPDOOR);
        materialByKey.put(KeyTokenA.decode(""), Material.SPRUCE_TRAPDOOR);
        materialByKey.put(KeyTokenB.decode(""), Material.BIRCH_TRAPDOOR);
        materialByKey.put(KeyTokenA.decode(""), Material.JUNGLE_TRAPDOOR);
        materialByKey.put(KeyTokenB.decode(""), Material.ACACIA_TRAPDOOR);
        materialByKey.put(KeyTokenA.decode(""), Material.DARK_OAK_TRAPDOOR);
        materialByKey.put(KeyTokenB.decode(""), Material.STONE_BRICKS);
        materialByKey.put(KeyTokenA.decode(""), Material.MOSSY_STONE_BRICKS);
        materialByKey.put(KeyTokenB.decode(""), Material.CRACKED_STONE_BRICKS);
        materialByKey.put(KeyTokenA.decode(""), Material.CHISELED_STONE_BRICKS);
        materialByKey.put(KeyTokenB.decode(""), Material.MUSHROOM_STEM);
        materialByKey.put(KeyTokenA.decode(""), Material.BROWN_MUSHROOM_BLOCK);
        materialByKey.put(KeyTokenB.decode(""), Material.RED_MUSHROOM_BLOCK);
        materialByKey.put(KeyTokenA.decode(""), Material.IRON_BARS);
        materialByKey.put(KeyTokenB.decode(""), Material.GLASS_PANE);
        materialByKey.put(KeyTokenA.decode(""), Material.MELON);
        materialByKey.put(KeyTokenB.decode(""), Material.PUMPKIN_STEM);
        materialByKey.put(KeyTokenA.decode(""), Material.MELON_STEM);
        materialByKey.put(KeyTokenB.decode(""), Material.VINE);
        materialByKey.put(KeyTokenA.decode(""), Material.OAK_FENCE_GATE);
        materialByKey.put(KeyTokenB.decode(""), Material.SPRUCE_FENCE_GATE);
        materialByKey.put(KeyTokenA.decode(""), Material.BIRCH_FENCE_GATE);
        materialByKey.put(KeyTokenB.decode(""), Material.JUNGLE_FENCE_GATE);
        materialByKey.put(KeyTokenA.decode(""), Material.ACACIA_FENCE_GATE);
        materialByKey.put(KeyTokenB.decode(""), Material.DARK_OAK_FENCE_GATE);
        materialByKey.put(KeyTokenA.decode(""), Material.MYCELIUM);
        materialByKey.put(KeyTokenB.decode(""), Material.LILY_PAD);
        materialByKey.put(KeyTokenA.decode(""), Material.NETHER_BRICK);
        materialByKey.put(KeyTokenB.decode(""), Material.NETHER_BRICK_FENCE);
        materialByKey.put(KeyTokenA.decode(""), Material.NETHER_WART);
        materialByKey.put(KeyTokenB.decode(""), Material.ENCHANTING_TABLE);
        materialByKey.put(KeyTokenA.decode(""), Material.BREWING_STAND);
        materialByKey.put(KeyTokenB.decode(""), Material.CAULDRON);
        materialByKey.put(KeyTokenA.decode(""), Material.END_PORTAL);
        materialByKey.put(KeyTokenB.decode(""), Material.END_PORTAL_FRAME);
        materialByKey.put(KeyTokenA.decode(""), Material.END_STONE);
        materialByKey.put(KeyTokenB.decode(""), Material.DRAGON_EGG);
        materialByKey.put(KeyTokenA.decode(""), Material.REDSTONE_LAMP);
        materialByKey.put(KeyTokenB.decode(""), Material.EMERALD_ORE);
        materialByKey.put(KeyTokenA.decode(""), Material.ENDER_CHEST);
        materialByKey.put(KeyTokenB.decode(""), Material.TRIPWIRE_HOOK);
        materialByKey.put(KeyTokenA.decode(""), Material.TRIPWIRE);
        materialByKey.put(KeyTokenB.decode(""), Material.EMERALD_BLOCK);
        materialByKey.put(KeyTokenA.decode(""), Material.COMMAND_BLOCK);
        materialByKey.put(KeyTokenB.decode(""), Material.REPEATING_COMMAND_BLOCK);
        materialByKey.put(KeyTokenA.decode(""), Material.CHAIN_COMMAND_BLOCK);
        materialByKey.put(KeyTokenB.decode(""), Material.BEACON);
        materialByKey.put(KeyTokenA.decode(""), Material.COBBLESTONE_WALL);
        materialByKey.put(KeyTokenB.decode(""), Material.MOSSY_COBBLESTONE_WALL);
        materialByKey.put(KeyTokenA.decode(""), Material.FLOWER_POT);
        materialByKey.put(KeyTokenB.decode(""), Material.CARROTS);
        materialByKey.put(KeyTokenA.decode(""), Material.POTATOES);
        materialByKey.put(KeyTokenB.decode(""), Material.OAK_BUTTON);
        materialByKey.put(KeyTokenA.decode(""), Material.SPRUCE_BUTTON);
        materialByKey.put(KeyTokenB.decode(""), Material.BIRCH_BUTTON);
        materialByKey.put(KeyTokenA.decode(""), Material.JUNGLE_BUTTON);
        materialByKey.put(KeyTokenB.decode(""), Material.ACACIA_BUTTON);
        materialByKey.put(KeyTokenA.decode(""), Material.DARK_OAK_BUTTON);
        materialByKey.put(KeyTokenB.decode(""), Material.SKELETON_SKULL);
        materialByKey.put(KeyTokenA.decode(""), Material.SKELETON_WALL_SKULL);
        materialByKey.put(KeyTokenB.decode(""), Material.WITHER_SKELETON_SKULL);
        materialByKey.put(KeyTokenA.decode(""), Material.WITHER_SKELETON_WALL_SKULL);
        materialByKey.put(KeyTokenB.decode(""), Material.ANVIL);
        materialByKey.put(KeyTokenA.decode(""), Material.DAMAGED_ANVIL);
        materialByKey.put(KeyTokenB.decode(""), Material.CHIPPED_ANVIL);
        materialByKey.put(KeyTokenA.decode(""), Material.TRAPPED_CHEST);
        materialByKey.put(KeyTokenB.decode(""), Material.LIGHT_WEIGHTED_PRESSURE_PLATE);
        materialByKey.put(KeyTokenA.decode(""), Material.HEAVY_WEIGHTED_PRESSURE_PLATE);
        materialByKey.put(KeyTokenB.decode(""), Material.COMPARATOR);
        materialByKey.put(KeyTokenA.decode(""), Material.DAYLIGHT_DETECTOR);
        materialByKey.put(KeyTokenB.decode(""), Material.REDSTONE_BLOCK);
        materialByKey.put(KeyTokenA.decode(""), Material.NETHER_QUARTZ_ORE);
        materialByKey.put(KeyTokenB.decode(""), Material.HOPPER);
        materialByKey.put(KeyTokenA.decode(""), Material.QUARTZ_BLOCK);
        materialByKey.put(KeyTokenB.decode(""), Material.CHISELED_QUARTZ_BLOCK);
        materialByKey.put(KeyTokenA.decode(""), Material.QUARTZ_PILLAR);
        materialByKey.put(KeyTokenB.decode(""), Material.ACTIVATOR_RAIL);
        materialByKey.put(KeyTokenA.decode(""), Material.DROPPER);
        materialByKey.put(KeyTokenB.decode(""), Material.WHITE_TERRACOTTA);
        materialByKey.put(KeyTokenA.decode(""), Material.ORANGE_TERRACOTTA);
        materialByKey.put(KeyTokenB.decode(""), Material.MAGENTA_TERRACOTTA);
        materialByKey.put(KeyTokenA.decode(""), Material.LIGHT_BLUE_TERRACOTTA);
        materialByKey.put(KeyTokenB.decode(""), Material.YELLOW_TERRACOTTA);
        materialByKey.put(KeyTokenA.decode(""), Material.LIME_TERRACOTTA);
        materialByKey.put(KeyTokenB.decode(""), Material.PINK_TERRACOTTA);
        materialByKey.put(KeyTokenA.decode(""), Material.GRAY_TERRACOTTA);
        materialByKey.put(KeyTokenB.decode(""), Material.LIGHT_GRAY_TERRACOTTA);
        materialByKey.put(KeyTokenA.decode(""), Material.CYAN_TERRACOTTA);
        materialByKey.put(KeyTokenB.decode(""), Material.PURPLE_TERRACOTTA);
        materialByKey.put(KeyTokenA.decode(""), Material.BLUE_TERRACOTTA);
        materialByKey.put(KeyTokenB.decode(""), Material.BROWN_TERRACOTTA);
        materialByKey.put(KeyTokenA.decode(""), Material.GREEN_TERRACOTTA);
        materialByKey.put(KeyTokenB.decode(""), Material.RED_TERRACOTTA);
        materialByKey.put(KeyTokenA.decode(""), Material.BLACK_TERRACOTTA);
        materialByKey.put(KeyTokenB.decode(""), Material.WHITE_GLAZED_TERRACOTTA);
        materialByKey.put(KeyTokenA.decode(""), Material.ORANGE_GLAZED_TERRACOTTA);
        materialByKey.put(KeyTokenB.decode(""), Material.MAGENTA_GLAZED_TERRACOTTA);
        materialByKey.put(KeyTokenA.decode(""), Material.LIGHT_BLUE_GLAZED_TERRACOTTA);
        materialByKey.put(KeyTokenB.decode(""), Material.YELLOW_GLAZED_TERRACOTTA);
        materialByKey.put(KeyTokenA.decode(""), Material.LIME_GLAZED_TERRACOTTA);
        materialByKey.put(KeyTokenB.decode(""), Material.PINK_GLAZED_TERRACOTTA);
        materialByKey.put(KeyTokenA.decode(""), Material.GRAY_GLAZED_TERRACOTTA);
        materialByKey.put(KeyTokenB.decode(""), Material.LIGHT_GRAY_GLAZED_TERRACOTTA);
        materialByKey.put(KeyTokenA.decode(""), Material.CYAN_GLAZED_TERRACOTTA);
        materialByKey.put(KeyTokenB.decode(""), Material.PURPLE_GLAZED_TERRACOTTA);
        materialByKey.put(KeyTokenA.decode(""), Material.BLUE_GLAZED_TERRACOTTA);
        materialByKey.put(KeyTokenB.decode(""), Material.BROWN_GLAZED_TERRACOTTA);
        materialByKey.put(KeyTokenA.decode(""), Material.GREEN_GLAZED_TERRACOTTA);
        materialByKey.put(KeyTokenB.decode(""), Material.RED_GLAZED_TERRACOTTA);
        materialByKey.put(KeyTokenA.decode(""), Material.BLACK_GLAZED_TERRACOTTA);
        materialByKey.put(KeyTokenB.decode(""), Material.WHITE_STAINED_GLASS_PANE);
        materialByKey.put(KeyTokenA.decode(""), Material.ORANGE_STAINED_GLASS_PANE);
        materialByKey.put(KeyTokenB.decode(""), Material.MAGENTA_STAINED_GLASS_PANE);
        materialByKey.put(KeyTokenA.decode(""), Material.LIGHT_BLUE_STAINED_GLASS_PANE);
        materialByKey.put(KeyTokenB.decode(""), Material.YELLOW_STAINED_GLASS_PANE);
        materialByKey.put(KeyTokenA.decode(""), Material.LIME_STAINED_GLASS_PANE);
        materialByKey.put(KeyTokenB.decode(""), Material.PINK_STAINED_GLASS_PANE);
        materialByKey.put(KeyTokenA.decode(""), Material.GRAY_STAINED_GLASS_PANE);
        materialByKey.put(KeyTokenB.decode(""), Material.LIGHT_GRAY_STAINED_GLASS_PANE);
        materialByKey.put(KeyTokenA.decode(""), Material.CYAN_STAINED_GLASS_PANE);
        materialByKey.put(KeyTokenB.decode(""), Material.PURPLE_STAINED_GLASS_PANE);
        materialByKey.put(KeyTokenA.decode(""), Material.BLUE_STAINED_GLASS_PANE);
        materialByKey.put(KeyTokenB.decode(""), Material.BROWN_STAINED_GLASS_PANE);
        materialByKey.put(KeyTokenA.decode(""), Material.GREEN_STAINED_GLASS_PANE);
        materialByKey.put(KeyTokenB.decode(""), Material.RED_STAINED_GLASS_PANE);
        materialByKey.put(KeyTokenA.decode(""), Material.BLACK_STAINED_GLASS_PANE);
        materialByKey.put(KeyTokenB.decode(""), Material.SLIME_BLOCK);
        materialByKey.put(KeyTokenA.decode(""), Material.BARRIER);
        materialByKey.put(KeyTokenB.decode(""), Material.IRON_TRAPDOOR);
        materialByKey.put(KeyTokenA.decode(""), Material.PRISMARINE);
        materialByKey.put(KeyTokenB.decode(""), Material.PRISMARINE_BRICKS);
        materialByKey.put(KeyTokenA.decode(""), Material.DARK_PRISMARINE);
        materialByKey.put(KeyTokenB.decode(""), Material.SEA_LANTERN);
        materialByKey.put(KeyTokenA.decode(""), Material.HAY_BLOCK);
        materialByKey.put(KeyTokenB.decode(""), Material.WHITE_CARPET);
        materialByKey.put(KeyTokenA.decode(""), Material.ORANGE_CARPET);
        materialByKey.put(KeyTokenB.decode(""), Material.MAGENTA_CARPET);
        materialByKey.put(KeyTokenA.decode(""), Material.LIGHT_BLUE_CARPET);
        materialByKey.put(KeyTokenB.decode(""), Material.YELLOW_CARPET);
        materialByKey.put(KeyTokenA.decode(""), Material.LIME_CARPET);
        materialByKey.put(KeyTokenB.decode(""), Material.PINK_CARPET);
        materialByKey.put(KeyTokenA.decode(""), Material.GRAY_CARPET);
        materialByKey.put(KeyTokenB.decode(""), Material.LIGHT_GRAY_CARPET);
        materialByKey.put(KeyTokenA.decode(""), Material.CYAN_CARPET);
        materialByKey.put(KeyTokenB.decode(""), Material.PURPLE_CARPET);
        materialByKey.put(KeyTokenA.decode(""), Material.BLUE_CARPET);
        materialByKey.put(KeyTokenB.decode(""), Material.BROWN_CARPET);
        materialByKey.put(KeyTokenA.decode(""), Material.GREEN_CARPET);
        materialByKey.put(KeyTokenB.decode(""), Material.RED_CARPET);
        materialByKey.put(KeyTokenA.decode(""), Material.BLACK_CARPET);
        materialByKey.put(KeyTokenB.decode(""), Material.TERRACOTTA);
        materialByKey.put(KeyTokenA.decode(""), Material.COAL_BLOCK);
        materialByKey.put(KeyTokenB.decode(""), Material.PACKED_ICE);
        materialByKey.put(KeyTokenA.decode(""), Material.SUNFLOWER);
        materialByKey.put(KeyTokenB.decode(""), Material.LILAC);
        materialByKey.put(KeyTokenA.decode(""), Material.TALL_GRASS);
        materialByKey.put(KeyTokenB.decode(""), Material.LARGE_FERN);
        materialByKey.put(KeyTokenA.decode(""), Material.ROSE_BUSH);
        materialByKey.put(KeyTokenB.decode(""), Material.PEONY);
        materialByKey.put(KeyTokenA.decode(""), Material.WHITE_BANNER);
        materialByKey.put(KeyTokenB.decode(""), Material.ORANGE_BANNER);
        materialByKey.put(KeyTokenA.decode(""), Material.MAGENTA_BANNER);
        materialByKey.put(KeyTokenB.decode(""), Material.LIGHT_BLUE_BANNER);
        materialByKey.put(KeyTokenA.decode(""), Material.YELLOW_BANNER);
        materialByKey.put(KeyTokenB.decode(""), Material.LIME_BANNER);
        materialByKey.put(KeyTokenA.decode(""), Material.PINK_BANNER);
        materialByKey.put(KeyTokenB.decode(""), Material.GRAY_BANNER);
        materialByKey.put(KeyTokenA.decode(""), Material.LIGHT_GRAY_BANNER);
        materialByKey.put(KeyTokenB.decode(""), Material.CYAN_BANNER);
        materialByKey.put(KeyTokenA.decode(""), Material.PURPLE_BANNER);
        materialByKey.put(KeyTokenB.decode(""), Material.BLUE_BANNER);
        materialByKey.put(KeyTokenA.decode(""), Material.BROWN_BANNER);
        materialByKey.put(KeyTokenB.decode(""), Material.GREEN_BANNER);
        materialByKey.put(KeyTokenA.decode(""), Material.RED_BANNER);
        materialByKey.put(KeyTokenB.decode(""), Material.BLACK_BANNER);
        materialByKey.put(KeyTokenA.decode(""), Material.WHITE_WALL_BANNER);
        materialByKey.put(KeyTokenB.decode(""), Material.ORANGE_WALL_BANNER);
        materialByKey.put(KeyTokenA.decode(""), Material.MAGENTA_WALL_BANNER);
        materialByKey.put(KeyTokenB.decode(""), Material.LIGHT_BLUE_WALL_BANNER);
        materialByKey.put(KeyTokenA.decode(""), Material.YELLOW_WALL_BANNER);
        materialByKey.put(KeyTokenB.decode(""), Material.LIME_WALL_BANNER);
        materialByKey.put(KeyTokenA.decode(""), Material.PINK_WALL_BANNER);
        materialByKey.put(KeyTokenB.decode(""), Material.GRAY_WALL_BANNER);
        materialByKey.put(KeyTokenA.decode(""), Material.LIGHT_GRAY_WALL_BANNER);
        materialByKey.put(KeyTokenB.decode(""), Material.CYAN_WALL_BANNER);
        materialByKey.put(KeyTokenA.decode(""), Material.PURPLE_WALL_BANNER);
        materialByKey.put(KeyTokenB.decode(""), Material.BLUE_WALL_BANNER);
        materialByKey.put(KeyTokenA.decode(""), Material.BROWN_WALL_BANNER);
        materialByKey.put(KeyTokenB.decode(""), Material.GREEN_WALL_BANNER);
        materialByKey.put(KeyTokenA.decode(""), Material.RED_WALL_BANNER);
        materialByKey.put(KeyTokenB.decode(""), Material.BLACK_WALL_BANNER);
        materialByKey.put(KeyTokenA.decode(""), Material.RED_SANDSTONE);
        materialByKey.put(KeyTokenB.decode(""), Material.CHISELED_RED_SANDSTONE);
        materialByKey.put(KeyTokenA.decode(""), Material.SMOOTH_RED_SANDSTONE);
        materialByKey.put(KeyTokenB.decode(""), Material.END_ROD);
        materialByKey.put(KeyTokenA.decode(""), Material.CHORUS_PLANT);
        materialByKey.put(KeyTokenB.decode(""), Material.CHORUS_FLOWER);
        materialByKey.put(KeyTokenA.decode(""), Material.PURPUR_BLOCK);
        materialByKey.put(KeyTokenB.decode(""), Material.PURPUR_PILLAR);
        materialByKey.put(KeyTokenA.decode(""), Material.END_STONE_BRICKS);
        materialByKey.put(KeyTokenB.decode(""), Material.GRASS_PATH);
        materialByKey.put(KeyTokenA.decode(""), Material.END_GATEWAY);
        materialByKey.put(KeyTokenB.decode(""), Material.FROSTED_ICE);
        materialByKey.put(KeyTokenA.decode(""), Material.MAGMA_BLOCK);
        materialByKey.put(KeyTokenB.decode(""), Material.NETHER_WART_BLOCK);
        materialByKey.put(KeyTokenA.decode(""), Material.RED_NETHER_BRICKS);
        materialByKey.put(KeyTokenB.decode(""), Material.BONE_BLOCK);
        materialByKey.put(KeyTokenA.decode(""), Material.STRUCTURE_VOID);
        materialByKey.put(KeyTokenB.decode(""), Material.OBSERVER);
        materialByKey.put(KeyTokenA.decode(""), Material.WHITE_SHULKER_BOX);
        materialByKey.put(KeyTokenB.decode(""), Material.ORANGE_SHULKER_BOX);
        materialByKey.put(KeyTokenA.decode(""), Material.MAGENTA_SHULKER_BOX);
        materialByKey.put(KeyTokenB.decode(""), Material.LIGHT_BLUE_SHULKER_BOX);
        materialByKey.put(KeyTokenA.decode(""), Material.YELLOW_SHULKER_BOX);
        materialByKey.put(KeyTokenB.decode(""), Material.LIME_SHULKER_BOX);
        materialByKey.put(KeyTokenA.decode(""), Material.PINK_SHULKER_BOX);
        materialByKey.put(KeyTokenB.decode(""), Material.GRAY_SHULKER_BOX);
        materialByKey.put(KeyTokenA.decode(""), Material.LIGHT_GRAY_SHULKER_BOX);
        materialByKey.put(KeyTokenB.decode(""), Material.CYAN_SHULKER_BOX);
        materialByKey.put(KeyTokenA.decode(""), Material.PURPLE_SHULKER_BOX);
        materialByKey.put(KeyTokenB.decode(""), Material.BLUE_SHULKER_BOX);
        materialByKey.put(KeyTokenA.decode(""), Material.BROWN_SHULKER_BOX);
        materialByKey.put(KeyTokenB.decode(""), Material.GREEN_SHULKER_BOX);
        materialByKey.put(KeyTokenA.decode(""), Material.RED_SHULKER_BOX);
        materialByKey.put(KeyTokenB.decode(""), Material.BLACK_SHULKER_BOX);
        materialByKey.put(KeyTokenA.decode(""), Material.WHITE_CONCRETE);
        materialByKey.put(KeyTokenB.decode(""), Material.ORANGE_CONCRETE);
        materialByKey.put(KeyTokenA.decode(""), Material.MAGENTA_CONCRETE);
        materialByKey.put(KeyTokenB.decode(""), Material.LIGHT_BLUE_CONCRETE);
        materialByKey.put(KeyTokenA.decode(""), Material.YELLOW_CONCRETE);
        materialByKey.put(KeyTokenB.decode(""), Material.LIME_CONCRETE);
        materialByKey.put(KeyTokenA.decode(""), Material.PINK_CONCRETE);
        materialByKey.put(KeyTokenB.decode(""), Material.GRAY_CONCRETE);
        materialByKey.put(KeyTokenA.decode(""), Material.LIGHT_GRAY_CONCRETE);
        materialByKey.put(KeyTokenB.decode(""), Material.CYAN_CONCRETE);
        materialByKey.put(KeyTokenA.decode(""), Material.PURPLE_CONCRETE);
        materialByKey.put(KeyTokenB.decode(""), Material.BLUE_CONCRETE);
        materialByKey.put(KeyTokenA.decode(""), Material.BROWN_CONCRETE);
        materialByKey.put(KeyTokenB.decode(""), Material.GREEN_CONCRETE);
        materialByKey.put(KeyTokenA.decode(""), Material.RED_CONCRETE);
        materialByKey.put(KeyTokenB.decode(""), Material.BLACK_CONCRETE);
        materialByKey.put(KeyTokenA.decode(""), Material.WHITE_CONCRETE_POWDER);
        materialByKey.put(KeyTokenB.decode(""), Material.ORANGE_CONCRETE_POWDER);
        materialByKey.put(KeyTokenA.decode(""), Material.MAGENTA_CONCRETE_POWDER);
        materialByKey.put(KeyTokenB.decode(""), Material.LIGHT_BLUE_CONCRETE_POWDER);
        materialByKey.put(KeyTokenA.decode(""), Material.YELLOW_CONCRETE_POWDER);
        materialByKey.put(KeyTokenB.decode(""), Material.LIME_CONCRETE_POWDER);
        materialByKey.put(KeyTokenA.decode(""), Material.PINK_CONCRETE_POWDER);
        materialByKey.put(KeyTokenB.decode(""), Material.GRAY_CONCRETE_POWDER);
        materialByKey.put(KeyTokenA.decode(""), Material.LIGHT_GRAY_CONCRETE_POWDER);
        materialByKey.put(KeyTokenB.decode(""), Material.CYAN_CONCRETE_POWDER);
        materialByKey.put(KeyTokenA.decode(""), Material.PURPLE_CONCRETE_POWDER);
        materialByKey.put(KeyTokenB.decode(""), Material.BLUE_CONCRETE_POWDER);
        materialByKey.put(KeyTokenA.decode(""), Material.BROWN_CONCRETE_POWDER);
        materialByKey.put(KeyTokenB.decode(""), Material.GREEN_CONCRETE_POWDER);
        materialByKey.put(KeyTokenA.decode(""), Material.RED_CONCRETE_POWDER);
        materialByKey.put(KeyTokenB.decode(""), Material.BLACK_CONCRETE_POWDER);
        materialByKey.put(KeyTokenA.decode(""), Material.STRUCTURE_BLOCK);
        materialByKey.put(KeyTokenB.decode(""), Material.INFESTED_STONE);
        materialByKey.put(KeyTokenA.decode(""), Material.INFESTED_COBBLESTONE);
        materialByKey.put(KeyTokenB.decode(""), Material.INFESTED_STONE_BRICKS);
        materialByKey.put(KeyTokenA.decode(""), Material.INFESTED_MOSSY_STONE_BRICKS);
        materialByKey.put(KeyTokenB.decode(""), Material.INFESTED_CRACKED_STONE_BRICKS);
        materialByKey.put(KeyTokenA.decode(""), Material.INFESTED_CHISELED_STONE_BRICKS);
        materialByKey.put(KeyTokenB.decode(""), Material.BLUE_ICE);
        materialByKey.put(KeyTokenA.decode(""), Material.BUBBLE_COLUMN);
        materialByKey.put(KeyTokenB.decode(""), Material.CONDUIT);
        materialByKey.put(KeyTokenA.decode(""), Material.SEAGRASS);
        materialByKey.put(KeyTokenB.decode(""), Material.TALL_SEAGRASS);
        materialByKey.put(KeyTokenA.decode(""), Material.SEA_PICKLE);
        materialByKey.put(KeyTokenB.decode(""), Material.KELP_PLANT);
        materialByKey.put(KeyTokenA.decode(""), Material.DRIED_KELP_BLOCK);
        materialByKey.put(KeyTokenB.decode(""), Material.SHULKER_BOX);
        materialByKey.put(KeyTokenA.decode(""), Material.TUBE_CORAL);
        materialByKey.put(KeyTokenB.decode(""), Material.BRAIN_CORAL);
        materialByKey.put(KeyTokenA.decode(""), Material.BUBBLE_CORAL);
        materialByKey.put(KeyTokenB.decode(""), Material.FIRE_CORAL);
        materialByKey.put(KeyTokenA.decode(""), Material.HORN_CORAL);
        materialByKey.put(KeyTokenB.decode(""), Material.TUBE_CORAL_FAN);
        materialByKey.put(KeyTokenA.decode(""), Material.BRAIN_CORAL_FAN);
        materialByKey.put(KeyTokenB.decode(""), Material.BUBBLE_CORAL_FAN);
        materialByKey.put(KeyTokenA.decode(""), Material.FIRE_CORAL_FAN);
        materialByKey.put(KeyTokenB.decode(""), Material.HORN_CORAL_FAN);
        materialByKey.put(KeyTokenA.decode(""), Material.TUBE_CORAL_WALL_FAN);
        materialByKey.put(KeyTokenB.decode(""), Material.BRAIN_CORAL_WALL_FAN);
        materialByKey.put(KeyTokenA.decode(""), Material.BUBBLE_CORAL_WALL_FAN);
        materialByKey.put(KeyTokenB.decode(""), Material.FIRE_CORAL_WALL_FAN);
        materialByKey.put(KeyTokenA.decode(""), Material.HORN_CORAL_WALL_FAN);
        materialByKey.put(KeyTokenB.decode(""), Material.DEAD_TUBE_CORAL_FAN);
        materialByKey.put(KeyTokenA.decode(""), Material.DEAD_BRAIN_CORAL_FAN);
        materialByKey.put(KeyTokenB.decode(""), Material.DEAD_BUBBLE_CORAL_FAN);
        materialByKey.put(KeyTokenA.decode(""), Material.DEAD_FIRE_CORAL_FAN);
        materialByKey.put(KeyTokenB.decode(""), Material.DEAD_HORN_CORAL_FAN);
        materialByKey.put(KeyTokenA.decode(""), Material.DEAD_TUBE_CORAL_WALL_FAN);
        materialByKey.put(KeyTokenB.decode(""), Material.DEAD_BRAIN_CORAL_WALL_FAN);
        materialByKey.put(KeyTokenA.decode(""), Material.DEAD_BUBBLE_CORAL_WALL_FAN);
        materialByKey.put(KeyTokenB.decode(""), Material.DEAD_FIRE_CORAL_WALL_FAN);
        materialByKey.put(KeyTokenA.decode(""), Material.DEAD_HORN_CORAL_WALL_FAN);
        materialByKey.put(KeyTokenB.decode(""), Material.TUBE_CORAL_BLOCK);
        materialByKey.put(KeyTokenA.decode(""), Material.BRAIN_CORAL_BLOCK);
        materialByKey.put(KeyTokenB.decode(""), Material.BUBBLE_CORAL_BLOCK);
        materialByKey.put(KeyTokenA.decode(""), Material.FIRE_CORAL_BLOCK);
        materialByKey.put(KeyTokenB.decode(""), Material.HORN_CORAL_BLOCK);
        materialByKey.put(KeyTokenA.decode(""), Material.DEAD_TUBE_CORAL_BLOCK);
        materialByKey.put(KeyTokenB.decode(""), Material.DEAD_BRAIN_CORAL_BLOCK);
        materialByKey.put(KeyTokenA.decode(""), Material.DEAD_BUBBLE_CORAL_BLOCK);
        materialByKey.put(KeyTokenB.decode(""), Material.DEAD_FIRE_CORAL_BLOCK);
        materialByKey.put(KeyTokenA.decode(""), Material.DEAD_HORN_CORAL_BLOCK);
        materialByKey.put(KeyTokenB.decode(""), Material.OAK_WOOD);
        materialByKey.put(KeyTokenA.decode(""), Material.SPRUCE_WOOD);
        materialByKey.put(KeyTokenB.decode(""), Material.BIRCH_WOOD);
        materialByKey.put(KeyTokenA.decode(""), Material.JUNGLE_WOOD);
        materialByKey.put(KeyTokenB.decode(""), Material.ACACIA_WOOD);
        materialByKey.put(KeyTokenA.decode(""), Material.DARK_OAK_WOOD);

        materialByKey.put(KeyTokenB.decode(""), Material.STRIPPED_OAK_LOG);
        materialByKey.put(KeyTokenA.decode(""), Material.STRIPPED_SPRUCE_LOG);
        materialByKey.put(KeyTokenB.decode(""), Material.STRIPPED_BIRCH_LOG);
        materialByKey.put(KeyTokenA.decode(""), Material.STRIPPED_JUNGLE_LOG);
        materialByKey.put(KeyTokenB.decode(""), Material.STRIPPED_ACACIA_LOG);
        materialByKey.put(KeyTokenA.decode(""), Material.STRIPPED_DARK_OAK_LOG);

        materialByKey.put(KeyTokenB.decode(""), Material.STRIPPED_OAK_WOOD);
        materialByKey.put(KeyTokenA.decode(""), Material.STRIPPED_SPRUCE_WOOD);
        materialByKey.put(KeyTokenB.decode(""), Material.STRIPPED_BIRCH_WOOD);
        materialByKey.put(KeyTokenA.decode(""), Material.STRIPPED_JUNGLE_WOOD);
        materialByKey.put(KeyTokenB.decode(""), Material.STRIPPED_ACACIA_WOOD);
        materialByKey.put(KeyTokenA.decode(""), Material.STRIPPED_DARK_OAK_WOOD);

        // Last entry. Once the constructor returns, no method of the class adds, removes or
        // replaces an entry, so supporting another block takes another put line in this list.
        materialByKey.put(KeyTokenB.decode(""), Material.TURTLE_EGG);
    }
    // End of material map

    // get BlockData by different parameters
    public BlockData getBlockData(Integer x, Integer y) {
        // Looks up the Material through the integer-pair findMaterial, which treats a null x or y
        // as 0, and asks Bukkit for a new default BlockData of that type. A pair with no exact key
        // still succeeds if the key built with 0 as its second part exists. Returns null when
        // neither key is in the table, so callers must check the result before using it.
        Material value;
        if ((value = findMaterial(x, y)) != null) {
            return Bukkit.createBlockData(value);
        }
        return null;
    }

    /**
     * Same pattern with the double lookup, whose key is the Java text form of the number. For
     * example, 7 arrives as 7.0 and only matches an entry whose key is written that way.
     */
    public BlockData getBlockData(double k) {
        Material value;
        if ((value = findMaterial(k)) != null) {
            return Bukkit.createBlockData(value);
        }
        return null;
    }

    /**
     * Same pattern with the single-string lookup, which needs exactly two numeric parts; any other
     * shape gives null here. A null name reaches String.split and throws NullPointerException
     * instead of returning null.
     */
    public BlockData getBlockData(String name) {
        Material value;
        if ((value = findMaterial(name)) != null) {
            return Bukkit.createBlockData(value);
        }
        return null;
    }

    /**
     * Same pattern, but the caller chooses the separator. It reaches String.split as a regular
     * expression, so characters with regex meaning have to be escaped to be matched literally.
     */
    public BlockData getBlockData(String name, String splitter) {
        Material value;
        if ((value = findMaterial(name, splitter)) != null) {
            return Bukkit.createBlockData(value);
        }
        return null;
    }

    // get materials by different parameters
    public String getMaterialName(Integer x, Integer y) {
        // Returns the enum constant name of the found Material, such as STONE, rather than the
        // table key, and null when nothing matches. Unlike getBlockData it does not call into
        // Bukkit, so it only depends on the Material enum.
        Material value;
        if ((value = findMaterial(x, y)) != null) {
            return value.name();
        }
        return null;
    }

    /**
     * Enum name for the double form of the key. The lookup string comes from String.valueOf, so
     * 3.5 is looked up as 3.5 and 3 as 3.0. There is no zero fallback in this path.
     */
    public String getMaterialName(double k) {
        Material value;
        if ((value = findMaterial(k)) != null) {
            return value.name();
        }
        return null;
    }

    /**
     * Enum name for a two-part numeric string. Both parts are parsed to Integer before the key is
     * rebuilt, so a part with leading zeros such as 07 is looked up as 7.
     */
    public String getMaterialName(String name) {
        Material value;
        if ((value = findMaterial(name)) != null) {
            return value.name();
        }
        return null;
    }

    /**
     * Enum name for a string split by the caller's separator. Returns null both when the string
     * has the wrong shape and when neither built key is in the table, and callers cannot tell
     * those two cases apart from the result.
     */
    public String getMaterialName(String name, String splitter) {
        Material value;
        if ((value = findMaterial(name, splitter)) != null) {
            return value.name();
        }
        return null;
    }

    // here are the methods to get the ENUM Material
    public Material findMaterial(Integer x, Integer y) {
        // Null parts are replaced before the keys are built, because concatenating a null Integer
        // would put the text null into the key. With this step, findMaterial(null, null) looks for
        // the same keys as findMaterial(0, 0), and findMaterial(4, null) the same as
        // findMaterial(4, 0).
        if (y == null) {
            y = 0;
        }
        if (x == null) {
            x = 0;
        }
        // Try the exact key first, then fall back to the key with a zero second part
        String k0 = x + KeyTokenA.decode("") + 0;
        // The exact key puts the KeyTokenB.decode string between the parts, while the fallback
        // built above uses the KeyTokenA.decode string and a literal 0. For x = 5 and y = 3, the
        // method first tries 5, the B string, 3, and then 5, the A string, 0. When y is already 0,
        // the two keys differ only in the decoded middle part.
        String k1 = x + KeyTokenB.decode("") + y;
        // k1 is checked first, so when both keys exist, the entry for the given second part wins
        // over the zero fallback. No stored value is null, so containsKey and get agree on every
        // key.
        if (materialByKey.containsKey(k1)) {
            return materialByKey.get(k1);
        } else if (materialByKey.containsKey(k0)) {
            return materialByKey.get(k0);
        } else {
            // Neither key is present. Every getBlockData and getMaterialName overload passes this
            // null straight on to its caller.
            return null;
        }
    }

    /**
     * The key is String.valueOf(d), the Double.toString format. 2 becomes 2.0, -0.0 stays -0.0 and
     * so differs from 0.0, and NaN and infinities become NaN and Infinity. Only this one key is
     * tried; there is no second-part fallback as in the integer and string overloads.
     */
    public Material findMaterial(double d) {
        if (materialByKey.containsKey(String.valueOf(d))) {
            return materialByKey.get(String.valueOf(d));
        } else {
            return null;
        }
    }

    public Material findMaterial(String d) {
        // Only input whose split result has exactly two elements, each passing
        // StringUtils.isNumeric, goes on to parsing. isNumeric accepts only digit characters, so
        // signs, spaces and decimal points make the method return null instead of throwing.
        String[] arr = d.split("");
        if (arr.length == 2
                && StringUtils.isNumeric(arr[0])
                && StringUtils.isNumeric(arr[1])

        ) {
            // Parsing to Integer normalises each part before it goes back into a key, so 03
            // becomes 3. A digit run too long for an int makes Integer.valueOf throw
            // NumberFormatException, which is not caught here and reaches the caller.
            Integer x = Integer.valueOf(arr[0]);
            Integer y = Integer.valueOf(arr[1]);

            String k0 = x + KeyTokenA.decode("") + 0;
            // Same exact-then-fallback pair as the integer overload, built from the parsed values.
            // For parts 12 and 4, the keys tried are 12, the B string, 4 and then 12, the A
            // string, 0.
            String k1 = x + KeyTokenB.decode("") + y;
            if (materialByKey.containsKey(k1)) {
                return materialByKey.get(k1);
            } else if (materialByKey.containsKey(k0)) {
                return materialByKey.get(k0);
            }
        }
        // Reached both for malformed input and for well-formed input whose two keys are both
        // absent from the table.
        return null;
    }

    public Material findMaterial(String d, String splitter) {
        // splitter is a regular expression because it goes to String.split. A lone dot matches
        // every character and leaves no parts, and a lone vertical bar matches the empty string
        // between characters; both make the length check fail. split also drops trailing empty
        // parts, so a number followed only by the separator yields one part and the method returns
        // null.
        String[] arr = d.split(splitter);
        if (arr.length == 2
                && StringUtils.isNumeric(arr[0])
                && StringUtils.isNumeric(arr[1])

        ) {
            // Parsing and key building match the single-argument string overload, including the
            // leading-zero normalisation and the NumberFormatException on a part too long for an
            // int. Only the separator differs.
            Integer x = Integer.valueOf(arr[0]);
            Integer y = Integer.valueOf(arr[1]);

            String k0 = x + KeyTokenA.decode("") + 0;
            String k1 = x + KeyTokenB.decode("") + y;
            // As in the other overloads, the key with the given second part is preferred, and the
            // zero key is used only when it is missing.
            if (materialByKey.containsKey(k1)) {
                return materialByKey.get(k1);
            } else if (materialByKey.containsKey(k0)) {
                return materialByKey.get(k0);
            }
        }
        return null;
    }

    /**
     * Returns the key of the first entry found holding this Material, or the KeyTokenA.decode
     * string when the Material is not in the table. A null argument also takes the fallback
     * branch, because no stored value is null.
     */
    public String getKey(Material material) {
        if (materialByKey.containsValue(material)) {
            // containsValue already walks the entries, and findKey walks them again, so a hit
            // costs two passes over the table. Neither pass depends on the order of the
            // constructor lines.
            return findKey(material);
        }
        return KeyTokenA.decode("");
    }

    // returns keys for materials by different parameters
    public String getKey(String materialName) {
        // Material.getMaterial matches the exact enum constant name. A lower-case or misspelled
        // name yields null, which containsValue then rejects, sending the call to the fallback
        // below.
        Material value = Material.getMaterial(materialName);
        if (materialByKey.containsValue(value)) {
            return findKey(value);
        }
        // This overload falls back to the KeyTokenB.decode string, while the Material overload
        // falls back to the KeyTokenA.decode string. Callers that compare the result with a fixed
        // miss value must account for which overload they called.
        return KeyTokenB.decode("");
    }

    /**
     * Walks a snapshot array of the keys and compares each mapped value with ==, which is exact
     * for enum constants. The first key in HashMap iteration order wins. For a Material stored
     * under two keys, such as WATER or LAVA, the key returned depends on the hash layout, not on
     * the order of the constructor lines.
     */
    private String findKey(Material value) {
        for (String s : materialByKey.keySet().toArray(new String[]{})) {
            if (value == materialByKey.get(s)) {
                return s;
            }
        }
        // Returned when no entry holds the given Material, using the same KeyTokenA.decode string
        // as the miss branch of getKey(Material).
        return KeyTokenA.decode("");
    }

    /**
     * Returns a string of the same length in which each character is XORed with one of two
     * constants, chosen by its distance from the end. The last character, and every second one
     * before it, uses keyD; the others use keyB. Because XOR is its own inverse and the choice
     * depends only on position and length, calling xorChars on its own output gives back the
     * input. A null input throws NullPointerException at input.length(), and an empty input
     * returns an empty string.
     */
    public static String xorChars(String input) {
        int keyA = 5 << 3 ^ (3 ^ 5);
        // Shift binds tighter than XOR, so this is 16 ^ 1 = 17. It is the key for the second,
        // fourth and later characters counted from the end.
        int keyB = 2 << 3 ^ 1;
        int len = input.length();
        char[] buf = new char[len];
        // k starts at the last index and drives the loop downward, two characters per full pass.
        int k = len - 1;
        // keyC is 2 ^ 5 = 7, so keyD becomes 7 << 3 = 56 and then 56 ^ 4 = 60 after the next two
        // lines. keyD is the key for the last character and every second one before it.
        int keyC = 2 ^ 5;
        int keyD = keyC << 3;
        keyD ^= 4;
        // Walk backwards, alternating the two XOR keys
        while (k >= 0) {
            int j = k;
            // XOR with 60 or 17 only changes the low six bits, so the result always fits in a char
            // and the cast loses nothing.
            buf[j] = (char) (input.charAt(j) ^ keyD);
            k--;
            // Stops after the keyD write when the length is odd, so the keyB step below never
            // reads index -1.
            if (k < 0) {
                break;
            }
            int j2 = k;
            // keyB write for the character just before the one handled above. The loop then steps
            // down again and returns to a keyD write.
            buf[j2] = (char) (input.charAt(j2) ^ keyB);
            k--;
        }
        // Each slot of buf is written exactly once by the loop, so no default zero characters are
        // left in the result.
        return new String(buf);
    }
}
