package bravimex;

import com.bravimex.epicworldgenerator.EpicWorldGenerator;

import java.util.concurrent.ExecutionException;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

// One worker of a pre-generation job: off the main thread, it walks its share of the square of chunks around the world's
// centre and has the main thread load (generate) them a few at a time, counting each chunk done at the scheduler.
public final class GenerationTask extends BukkitRunnable {
   private final GenerationScheduler scheduler;
   private final World world;
   private final GenerationTask previous;
   /**
    * Volatile because a replacing worker reads it from its own thread while it waits.
    */
   private volatile boolean started;
   private int startProgress;
   private int minHeight;
   private int maxHeight;
   private int offset;
   private int maxObjects;
   private int radius;
   private int amount;

   public GenerationTask(GenerationScheduler scheduler, World world, GenerationTask previous) {
      this.scheduler = scheduler;
      this.world = world;
      this.previous = previous;
   }

   // True once scheduled (only then has it a task id).
   public boolean isStarted() {
      return started;
   }

   public void setStartProgress(int startProgress) {
      this.startProgress = startProgress;
   }

   // The height range of the job, the index of this worker's first chunk, the chunks per trip to the main thread,
   // and the radius (in chunks) of the square.
   public void configure(int minHeight, int maxHeight, int offset, int maxObjects, int radius) {
      this.minHeight = minHeight;
      this.maxHeight = maxHeight;
      this.offset = offset;
      this.maxObjects = maxObjects;
      this.radius = radius;
   }

   public void setAmount(int amount) {
      this.amount = amount;
   }

   @Override
   public synchronized BukkitTask runTaskAsynchronously(Plugin plugin) {
      BukkitTask task = super.runTaskAsynchronously(plugin);
      // Set only after scheduling returns, so a task id exists whenever this reads true.
      started = true;
      return task;
   }

   @Override
   public void run() {
      int side = 2 * radius;
      int done = 0;
      try {
         // the worker this one replaces stops at its next trip; its share is walked by this one
         while (previous != null && previous.isStarted() && Bukkit.getScheduler().isCurrentlyRunning(previous.getTaskId())) Thread.sleep(1);
         // Cancellation is checked only between trips, so a trip already handed to the main thread
         // runs to its end.
         while (done < amount && !isCancelled()) {
            final int first = done;
            // Each trip loads at least one chunk even if maxObjects is 0 or less, and never goes
            // past amount. With amount 7 and maxObjects 5, the trips load 5, then 2.
            final int count = Math.min(Math.max(1, maxObjects), amount - done);
            Bukkit.getScheduler().callSyncMethod(EpicWorldGenerator.getInstance(), () -> {
               for (int i = first; i < first + count; i++) {
                  // floorMod keeps the index in 0..side*side-1 even for a negative offset, and
                  // wraps past the end. With radius 5, offset 98 and i 3, the index is 1.
                  int index = Math.floorMod(offset + i, side * side);
                  // Indices run row by row, so chunk x is -5..4 for radius 5. Index 1 gives chunk
                  // (-4, -5).
                  world.loadChunk(index % side - radius, index / side - radius, true);
                  scheduler.advance(1);
               }
               return null;
            }).get();
            done += count;
         }
      } catch (InterruptedException e) {
         // Restores the interrupt flag, and the worker then ends.
         Thread.currentThread().interrupt();
      } catch (ExecutionException e) {
         // A failure on the main thread arrives wrapped, so its cause is what gets reported.
         new ErrorReporter(LabelStrings.decode("") + world.getName(), e.getCause(), com.bravimex.epicworldgenerator.LogLevel.BUG);
      }
   }
}
