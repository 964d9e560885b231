// Stand-in host: a block of a HostWorld (a view on one position; the world keeps the data).
package org.bukkit.host;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.BlockState;
import org.bukkit.block.data.BlockData;

public class HostBlock implements Block {
	private final HostWorld world;
	private final int x;
	private final int y;
	private final int z;

	public HostBlock(HostWorld world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	@Override
	public World getWorld() {
		return world;
	}

	@Override
	public int getX() {
		return x;
	}

	@Override
	public int getY() {
		return y;
	}

	@Override
	public int getZ() {
		return z;
	}

	@Override
	public Location getLocation() {
		return new Location(world, x, y, z);
	}

	@Override
	public Material getType() {
		return world.getBlockData(x, y, z).getMaterial();
	}

	@Override
	public void setType(Material type) {
		// No physics update follows, whereas Bukkit's setType(Material) applies physics by
		// default.
		world.setBlock(x, y, z, type.createBlockData(), (byte) 0);
	}

	@Override
	public byte getData() {
		return world.getRawData(x, y, z);
	}

	@Override
	public BlockData getBlockData() {
		return world.getBlockData(x, y, z);
	}

	@Override
	public void setBlockData(BlockData data) {
		// Likewise, Bukkit's setBlockData applies physics by default, while this only stores the
		// data.
		world.setBlock(x, y, z, data, (byte) 0);
	}

	@Override
	public Block getRelative(BlockFace face) {
		return world.getBlockAt(x + face.getModX(), y + face.getModY(), z + face.getModZ());
	}

	@Override
	public BlockState getState() {
		Material type = getType();
		if (type == Material.CHEST || type == Material.TRAPPED_CHEST) return new HostBlockState.ChestState(this);
		return new HostBlockState(this);
	}

	@Override
	public String toString() {
		return "HostBlock{" + world.getName() + "," + x + "," + y + "," + z + "," + getType() + "}";
	}
}
