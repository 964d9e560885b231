// Stand-in for the host's WorldBorder: a square border's centre and side length.
package org.bukkit;

public class WorldBorder {
	private double size = 6.0E7D;
	private Location center;

	public double getSize() {
		return size;
	}

	public void setSize(double size) {
		this.size = size;
	}

	public Location getCenter() {
		return center;
	}

	public void setCenter(Location center) {
		this.center = center;
	}
}
