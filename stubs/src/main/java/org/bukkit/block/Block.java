// Stand-in for the host's Block interface: one position of a world, read and written through the world.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;

public interface Block {
	World getWorld();

	int getX();

	int getY();

	int getZ();

	Location getLocation();

	Material getType();

	void setType(Material type);

	byte getData();

	BlockData getBlockData();

	void setBlockData(BlockData data);

	Block getRelative(BlockFace face);

	BlockState getState();
}
