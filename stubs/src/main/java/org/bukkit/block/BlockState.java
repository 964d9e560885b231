// Stand-in for the host's BlockState: a detached copy of a block's type and data at a location.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;

public interface BlockState {
	Location getLocation();

	int getX();

	int getY();

	int getZ();

	Material getType();

	void setType(Material type);

	byte getRawData();
}
