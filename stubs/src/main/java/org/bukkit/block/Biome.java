// Stand-in for the host's Biome enum: the biomes the plug-in names.
package org.bukkit.block;

public enum Biome {
	PLAINS, DESERT, JUNGLE, DEEP_OCEAN, BADLANDS, GIANT_SPRUCE_TAIGA, NETHER
}
