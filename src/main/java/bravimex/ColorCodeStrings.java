package bravimex;

// Holder of hidden strings: each method returns its argument as it is (no working decoder).
public final class ColorCodeStrings {
	/**
	 * Identity: the result is the same string object passed in.
	 */
	public static String decodeString(String value) {
		return value;
	}
}
