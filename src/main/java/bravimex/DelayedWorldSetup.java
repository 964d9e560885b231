package bravimex;

import com.bravimex.epicworldgenerator.EpicWorldGenerator;

import org.bukkit.event.world.WorldInitEvent;
import org.bukkit.scheduler.BukkitRunnable;

// Runs once, a while after a generator world was created: pre-generates the chunks around the world's centre,
// as the world's pre-loader (logins wait and the server list shows the progress while it runs).
public final class DelayedWorldSetup extends BukkitRunnable {
	// 4 workers share a square of 10 x 10 chunks (radius 5), loading 5 chunks per trip to the main thread.
	static final int TASKS = 4;
	static final int RADIUS = 5;
	/**
	 * The square's chunk count: side 2 * RADIUS = 10, so 10 * 10 = 100. Keep it tied to RADIUS,
	 * because a worker wraps round the square.
	 */
	static final int CHUNKS = 4 * RADIUS * RADIUS;
	static final int CHUNKS_PER_TRIP = 5;

	private final WorldInitEvent event;

	public DelayedWorldSetup(GeneratorWorld world, WorldInitEvent event) {
		this.event = event;
	}

	@Override
	public void run() {
		GenerationScheduler scheduler = new GenerationScheduler(event.getWorld(), TASKS);
		EpicWorldGenerator.setPreLoader(scheduler);
		scheduler.start(CHUNKS, 0, 255, CHUNKS_PER_TRIP, RADIUS);
	}
}
