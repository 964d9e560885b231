// Stand-in host: the scheduler. Sync tasks run on the thread that calls tick() (the host's main thread), each tick
// running every task whose delay is over; async tasks run at once on worker threads.
package org.bukkit.host;

import java.util.Map;
import java.util.PriorityQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public class HostScheduler implements BukkitScheduler {
	private final Logger logger;
	private final AtomicInteger nextId = new AtomicInteger(1);
	private final PriorityQueue<Task> queue = new PriorityQueue<>((a, b) -> a.dueTick != b.dueTick ? Long.compare(a.dueTick, b.dueTick) : Integer.compare(a.id, b.id));
	private final Map<Integer, Task> tasks = new ConcurrentHashMap<>();
	private final ExecutorService workers = Executors.newCachedThreadPool(runnable -> {
		Thread thread = new Thread(runnable, "Host Scheduler Worker");
		thread.setDaemon(true);
		return thread;
	});
	private long currentTick;

	public HostScheduler(Logger logger) {
		this.logger = logger;
	}

	@Override
	public BukkitTask runTask(Plugin plugin, Runnable task) {
		return runTaskLater(plugin, task, 0);
	}

	@Override
	public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
		checkEnabled(plugin);
		synchronized (queue) {
			Task scheduled = new Task(nextId.getAndIncrement(), plugin, task, currentTick + Math.max(1, delay));
			tasks.put(scheduled.id, scheduled);
			queue.add(scheduled);
			return scheduled;
		}
	}

	@Override
	public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
		checkEnabled(plugin);
		Task scheduled = new Task(nextId.getAndIncrement(), plugin, task, 0);
		tasks.put(scheduled.id, scheduled);
		// Unlike Bukkit, the task starts on a worker at once. Bukkit's scheduler hands an async
		// task to its pool only on the next server tick.
		workers.execute(scheduled::execute);
		return scheduled;
	}

	@Override
	public <T> Future<T> callSyncMethod(Plugin plugin, Callable<T> call) {
		FutureTask<T> future = new FutureTask<>(call);
		runTask(plugin, future);
		return future;
	}

	@Override
	public boolean isCurrentlyRunning(int taskId) {
		Task task = tasks.get(taskId);
		return task != null && task.running;
	}

	@Override
	public void cancelTask(int taskId) {
		Task task = tasks.get(taskId);
		if (task != null) task.cancel();
	}

	public void cancelTasks(Plugin plugin) {
		for (Task task : tasks.values()) {
			if (task.owner == plugin) task.cancel();
		}
	}

	// One server tick on the calling thread: the tick count goes up, then the sync tasks now due run.
	public void tick() {
		long now;
		synchronized (queue) {
			now = ++currentTick;
		}
		while (true) {
			Task due;
			synchronized (queue) {
				if (queue.isEmpty() || queue.peek().dueTick > now) break;
				due = queue.poll();
			}
			due.execute();
		}
	}

	public void runTicks(int count) {
		for (int i = 0; i < count; i++) tick();
	}

	// Ticks until no task is queued or running, or the time is up; true if everything finished.
	public boolean runUntilIdle(long timeoutMillis) throws InterruptedException {
		long end = System.currentTimeMillis() + timeoutMillis;
		while (System.currentTimeMillis() < end) {
			tick();
			if (tasks.isEmpty()) return true;
			Thread.sleep(1);
		}
		return tasks.isEmpty();
	}

	public void shutdown() throws InterruptedException {
		workers.shutdownNow();
		workers.awaitTermination(5, TimeUnit.SECONDS);
	}

	private static void checkEnabled(Plugin plugin) {
		if (plugin == null) throw new IllegalArgumentException("Plugin cannot be null");
		if (!plugin.isEnabled()) throw new org.bukkit.plugin.IllegalPluginAccessException("Plugin attempted to register task while disabled");
	}

	private final class Task implements BukkitTask {
		final int id;
		final Plugin owner;
		final Runnable body;
		final long dueTick;
		volatile boolean running;
		volatile boolean cancelled;

		Task(int id, Plugin owner, Runnable body, long dueTick) {
			this.id = id;
			this.owner = owner;
			this.body = body;
			this.dueTick = dueTick;
		}

		void execute() {
			if (cancelled) return;
			running = true;
			try {
				body.run();
			} catch (Throwable t) {
				logger.log(Level.WARNING, "Task #" + id + " for " + owner.getName() + " generated an exception", t);
			} finally {
				running = false;
				tasks.remove(id);
			}
		}

		@Override
		public int getTaskId() {
			return id;
		}

		@Override
		public boolean isCancelled() {
			return cancelled;
		}

		@Override
		public void cancel() {
			cancelled = true;
			synchronized (queue) {
				queue.remove(this);
			}
			if (!running) tasks.remove(id);
		}
	}
}
