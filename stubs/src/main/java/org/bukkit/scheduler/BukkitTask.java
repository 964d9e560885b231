// Stand-in for the host's BukkitTask: a scheduled task's handle.
package org.bukkit.scheduler;

public interface BukkitTask {
	int getTaskId();

	boolean isCancelled();

	void cancel();
}
