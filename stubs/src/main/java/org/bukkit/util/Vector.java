// Stand-in for the host's Vector: three doubles.
package org.bukkit.util;

/**
 * This stub lacks Bukkit's vector arithmetic methods.
 */
public class Vector {
	protected double x;
	protected double y;
	protected double z;

	public Vector(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public int getBlockX() {
		return (int) Math.floor(x);
	}

	public int getBlockY() {
		return (int) Math.floor(y);
	}

	public int getBlockZ() {
		return (int) Math.floor(z);
	}
}
