// Stand-in for the host's BukkitScheduler: runs tasks on the main thread (ticks) or on worker threads.
package org.bukkit.scheduler;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

import org.bukkit.plugin.Plugin;

public interface BukkitScheduler {
	BukkitTask runTask(Plugin plugin, Runnable task);

	BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay);

	BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task);

	boolean isCurrentlyRunning(int taskId);

	void cancelTask(int taskId);

	// Runs the call on the main thread at the next tick; the future completes with its result.
	<T> Future<T> callSyncMethod(Plugin plugin, Callable<T> task);
}
