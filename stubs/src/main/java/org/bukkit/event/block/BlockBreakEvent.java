// Stand-in for the host's BlockBreakEvent: a player breaks a block.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

/**
 * Bukkit's version also carries dropped experience and a drop-items flag; neither exists here.
 */
public class BlockBreakEvent extends BlockEvent implements Cancellable {
	private final Player player;
	private boolean cancelled;

	public BlockBreakEvent(Block block, Player player) {
		super(block);
		this.player = player;
	}

	public Player getPlayer() {
		return player;
	}

	@Override
	public boolean isCancelled() {
		return cancelled;
	}

	@Override
	public void setCancelled(boolean cancel) {
		this.cancelled = cancel;
	}
}
