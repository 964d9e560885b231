// Stand-in for the host's InventoryClickEvent: a click on a slot of an open inventory view.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event implements Cancellable {
	private final InventoryView view;
	private final HumanEntity whoClicked;
	private ItemStack currentItem;
	private boolean cancelled;

	public InventoryClickEvent(InventoryView view, HumanEntity whoClicked, ItemStack currentItem) {
		this.view = view;
		this.whoClicked = whoClicked;
		this.currentItem = currentItem;
	}

	public InventoryView getView() {
		return view;
	}

	public HumanEntity getWhoClicked() {
		return whoClicked;
	}

	public ItemStack getCurrentItem() {
		return currentItem;
	}

	@Override
	public boolean isCancelled() {
		return cancelled;
	}

	/**
	 * This only stores a flag, whereas Bukkit's setCancelled sets the event result to DENY or
	 * ALLOW.
	 */
	@Override
	public void setCancelled(boolean cancel) {
		this.cancelled = cancel;
	}
}
