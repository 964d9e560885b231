// Stand-in for the host's BukkitRunnable: a Runnable that schedules itself once and knows its task.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

/**
 * This stub only schedules one-shot tasks; Bukkit's BukkitRunnable also offers repeating
 * runTaskTimer variants.
 */
public abstract class BukkitRunnable implements Runnable {
	private BukkitTask task;

	public synchronized BukkitTask runTask(Plugin plugin) {
		checkNotYetScheduled();
		return task = Bukkit.getScheduler().runTask(plugin, this);
	}

	public synchronized BukkitTask runTaskLater(Plugin plugin, long delay) {
		checkNotYetScheduled();
		return task = Bukkit.getScheduler().runTaskLater(plugin, this, delay);
	}

	public synchronized BukkitTask runTaskAsynchronously(Plugin plugin) {
		checkNotYetScheduled();
		return task = Bukkit.getScheduler().runTaskAsynchronously(plugin, this);
	}

	public synchronized int getTaskId() {
		if (task == null) throw new IllegalStateException("Not scheduled yet");
		return task.getTaskId();
	}

	public synchronized boolean isCancelled() {
		if (task == null) throw new IllegalStateException("Not scheduled yet");
		return task.isCancelled();
	}

	public synchronized void cancel() {
		Bukkit.getScheduler().cancelTask(getTaskId());
	}

	private void checkNotYetScheduled() {
		if (task != null) throw new IllegalStateException("Already scheduled as " + task.getTaskId());
	}
}
