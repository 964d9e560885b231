package bravimex;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

// A chest loot table, read as JSON (SettingsManager.fromJson): each entry may put one stack in a random slot.
public class ChestLoot {
	private List<LootEntry> items = new ArrayList<>();

	public static class LootEntry {
		private Material material;

		private int min = 1;

		private int max = 1;

		private double chance = 1.0;
	}

	public Map<Integer, ItemStack> generateItems(int size, Random random) {
		final Map<Integer, ItemStack> result = new HashMap<>();
		for (final LootEntry entry : items) {
			// A chance of 1.0 always passes, because nextDouble is always below 1.
			if (entry.material == null || random.nextDouble() >= entry.chance)
				continue;
			// Example: min 2 and max 4 give 2 + nextInt(3), so 2 to 4. A max below min gives min.
			final int amount = entry.min
					+ random.nextInt(Math.max(1, entry.max - entry.min + 1));
			// Slots can repeat, and a later entry overwrites an earlier one in the same slot. size
			// must be positive.
			result.put(random.nextInt(size), new ItemStack(entry.material, amount));
		}
		return result;
	}
}
