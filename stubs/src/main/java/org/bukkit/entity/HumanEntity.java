// Stand-in for the host's HumanEntity: a player-like entity with an open inventory view.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;

public interface HumanEntity extends CommandSender {
	void closeInventory();
}
