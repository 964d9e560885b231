// Stand-in for the host's Snow block data: a snow layer's height in layers.
package org.bukkit.block.data.type;

import org.bukkit.block.data.BlockData;

public interface Snow extends BlockData {
	int getLayers();

	void setLayers(int layers);
}
