// Stand-in for the host's Directional block data: a block facing one way.
package org.bukkit.block.data;

import org.bukkit.block.BlockFace;

public interface Directional extends BlockData {
	BlockFace getFacing();

	void setFacing(BlockFace facing);
}
