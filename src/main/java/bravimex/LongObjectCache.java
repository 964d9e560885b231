package bravimex;

import java.util.HashMap;

/**
 * Cache of values keyed by a packed long (chunk x in the low 32 bits, chunk z in the high 32 bits).
 */
public class LongObjectCache<V> {
	/**
	 * Keys are boxed to Long. get returns null for a key that is absent.
	 */
	private final HashMap<Long, V> entries = new HashMap<>();

	public V get(long key) {
		return entries.get(key);
	}

	public int size() {
		return entries.size();
	}

	public void clear() {
		entries.clear();
	}
}
