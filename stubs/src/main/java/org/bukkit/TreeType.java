// Stand-in for the host's TreeType enum: the kinds of tree a sapling grows.
package org.bukkit;

public enum TreeType {
	TREE, BIG_TREE, REDWOOD, TALL_REDWOOD, BIRCH, JUNGLE, SMALL_JUNGLE, COCOA_TREE, JUNGLE_BUSH, RED_MUSHROOM, BROWN_MUSHROOM, SWAMP, ACACIA, DARK_OAK, MEGA_REDWOOD, TALL_BIRCH, CHORUS_PLANT
}
