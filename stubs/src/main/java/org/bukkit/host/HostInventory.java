// Stand-in host: an inventory of a fixed number of slots.
package org.bukkit.host;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class HostInventory implements Inventory {
	private final ItemStack[] slots;

	public HostInventory(int size) {
		this.slots = new ItemStack[size];
	}

	@Override
	public int getSize() {
		return slots.length;
	}

	@Override
	public synchronized ItemStack getItem(int index) {
		return slots[index];
	}

	@Override
	public synchronized void setItem(int index, ItemStack item) {
		slots[index] = item;
	}
}
