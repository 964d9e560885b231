package bravimex;

// Holder of hidden strings: each method returns its argument as it is (no working decoder).
public final class MessageKeyFactory {
	/**
	 * Gives back the same reference it receives, null included.
	 */
	public static String create(String value) {
		return value;
	}
}
