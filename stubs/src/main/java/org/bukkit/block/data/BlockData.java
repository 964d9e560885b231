// Stand-in for the host's BlockData: a material with its block properties.
package org.bukkit.block.data;

import org.bukkit.Material;

public interface BlockData extends Cloneable {
	Material getMaterial();

	// "minecraft:<name>[key=value,...]"
	String getAsString();

	BlockData clone();
}
