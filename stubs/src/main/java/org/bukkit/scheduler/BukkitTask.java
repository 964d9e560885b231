// Stand-in for the host's BukkitTask: a scheduled task's handle.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public interface BukkitTask {
	int getTaskId();

	Plugin getOwner();

	boolean isSync();

	boolean isCancelled();

	void cancel();
}
