/*
 * Splits a batch of generation work across a fixed number of GenerationTask runs started with
 * runTaskAsynchronously, and tracks how far the batch has come. start() divides the count into
 * per-task shares, cancels a task still running in a slot and builds a replacement with the old
 * task as an argument. advance() adds to step until it reaches the batch total, then folds the
 * total into progress and clears locked, which start() had set.
 */
package bravimex;

import com.bravimex.epicworldgenerator.EpicWorldGenerator;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.World;

public final class GenerationScheduler {
   private final List<GenerationTask> tasks = new ArrayList();
   private final World world;
   private final int taskCount;
   private int progress;
   /**
    * -1 means no batch is in progress; start() sets it to 0 and advance() resets it to -1 once the
    * batch is done.
    */
   private int step = -1;
   private int total;
   public boolean locked;

   public GenerationScheduler(World world, int taskCount) {
      this.world = world;
      this.taskCount = taskCount;

      for(int i = 0; i < taskCount; ++i) {
         this.tasks.add(new GenerationTask(this, world, null));
      }

   }

   public void setProgress(int progress) {
      if(this.progress != progress) {
         // Logs the change as new minus old progress, and only when the value actually changes.
         EpicWorldGenerator.debug(ChatColor.translateAlternateColorCodes(ColorCodeStrings.decodeString("").toCharArray()[0], String.valueOf(EpicWorldGenerator.getPrefix()) + DebugStrings.decodeString("") + (progress - this.progress)));
      }

      this.progress = progress;
   }

   public int getProgress() {
      return this.progress;
   }

   public int getStep() {
      return this.step;
   }

   public void advance(int amount) {
      this.step += amount;
      if(this.total <= this.step) {
         this.progress += this.total;
         this.step = -1;
         this.locked = false;
      }

   }

   public void start(int count, int minHeight, int maxHeight, int maxObjects, int radius) {
      this.step = 0;
      this.total = count;
      this.locked = true;
      // Truncating share per task: count 10 over 3 tasks gives 3.
      int perTask = (int)(((float)count + 0.0F) / ((float)this.taskCount + 0.0F));
      int percent = this.progress;

      for(int i = 0; i < this.taskCount; ++i) {
         GenerationTask current = this.tasks.get(i);
         if(current.isStarted() && Bukkit.getScheduler().isCurrentlyRunning(current.getTaskId())) {
            current.cancel();
         }

         GenerationTask task = new GenerationTask(this, this.world, current);
         task.setStartProgress(percent);
         // Offsets start at 100 and step by the share, e.g. 100, 103 and 106 for shares of 3.
         task.configure(minHeight, maxHeight, 100 + perTask * i, maxObjects, radius);
         // The last task also takes the remainder: count 10 over 3 tasks gives 3, 3 and 4.
         task.setAmount(i == this.taskCount - 1 ? count - perTask * i : perTask);
         task.runTaskAsynchronously(EpicWorldGenerator.getInstance());
         this.tasks.set(i, task);
         percent += perTask;
      }

   }

   /**
    * Per-character XOR, so the result has the input's length and an empty string comes back empty.
    */
   public static String decodeString(String string) {
      int baseKey = 4 << 4 ^ 1 << 1;
      int length = string.length();
      char[] chars = new char[length];
      int secondKey = (2 ^ 5) << 3 ^ (2 ^ 5);
      int index = length - 1;
      int firstKey = (2 ^ 5) << 4 ^ (2 << 2 ^ 1);
      // XORs the characters from the end, alternating between the two keys
      while(index >= 0) {
         chars[index] = (char)(string.charAt(index) ^ firstKey);
         index--;
         if(index < 0) {
            break;
         }
         chars[index] = (char)(string.charAt(index) ^ secondKey);
         index--;
      }

      return new String(chars);
   }
}
