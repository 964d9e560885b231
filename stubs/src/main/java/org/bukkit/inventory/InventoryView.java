// Stand-in for the host's InventoryView: the open window a click happens in, with its title.
package org.bukkit.inventory;

public class InventoryView {
	private final String title;

	public InventoryView(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}
}
