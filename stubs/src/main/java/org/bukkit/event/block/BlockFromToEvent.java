// Stand-in for the host's BlockFromToEvent: a liquid flows from one block into another.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.event.Cancellable;

public class BlockFromToEvent extends BlockEvent implements Cancellable {
	private final Block to;
	private boolean cancelled;

	public BlockFromToEvent(Block block, Block to) {
		super(block);
		this.to = to;
	}

	public Block getToBlock() {
		return to;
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
