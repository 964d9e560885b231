// Stand-in host: a detached copy of a HostWorld block (its data and raw data) at the block's location.
package org.bukkit.host;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.BlockState;
import org.bukkit.block.Chest;
import org.bukkit.block.data.BlockData;
import org.bukkit.inventory.Inventory;

public class HostBlockState implements BlockState {
	protected final HostBlock block;
	private BlockData data;
	private byte raw;

	public HostBlockState(HostBlock block) {
		this.block = block;
		this.data = block.getBlockData();
		this.raw = block.getData();
	}

	@Override
	public Location getLocation() {
		return block.getLocation();
	}

	@Override
	public int getX() {
		return block.getX();
	}

	@Override
	public int getY() {
		return block.getY();
	}

	@Override
	public int getZ() {
		return block.getZ();
	}

	@Override
	public Material getType() {
		return data.getMaterial();
	}

	@Override
	public void setType(Material type) {
		if (type != data.getMaterial()) {
			data = type.createBlockData();
			raw = 0;
		}
	}

	@Override
	public byte getRawData() {
		return raw;
	}

	// A chest: its inventory lives in the world, so items set through the state stay with the block.
	public static class ChestState extends HostBlockState implements Chest {
		public ChestState(HostBlock block) {
			super(block);
		}

		@Override
		public Inventory getBlockInventory() {
			return ((HostWorld) block.getWorld()).getInventory(block.getX(), block.getY(), block.getZ(), 27);
		}
	}
}
