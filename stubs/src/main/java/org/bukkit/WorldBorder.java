// Stand-in for the host's WorldBorder: a square border's side length.
package org.bukkit;

public class WorldBorder {
	private double size = 6.0E7D;

	public double getSize() {
		return size;
	}

	public void setSize(double size) {
		this.size = size;
	}
}
