// Stand-in host: a connected player; keeps the messages it was sent and whether its inventory view is open.
package org.bukkit.host;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.entity.Player;

public class HostPlayer implements Player {
	private final String name;
	private final List<String> messages = new CopyOnWriteArrayList<>();
	private volatile boolean inventoryOpen = true;

	public HostPlayer(String name) {
		this.name = name;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void sendMessage(String message) {
		messages.add(message);
	}

	public List<String> getMessages() {
		return messages;
	}

	@Override
	public void closeInventory() {
		inventoryOpen = false;
	}

	public boolean isInventoryOpen() {
		return inventoryOpen;
	}
}
