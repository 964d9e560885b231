// Stand-in for the host's Chest block state: the block's own inventory.
package org.bukkit.block;

import org.bukkit.inventory.Inventory;

public interface Chest extends BlockState {
	Inventory getBlockInventory();
}
