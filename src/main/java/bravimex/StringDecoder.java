package bravimex;

// Holder of hidden strings: each method returns its argument as it is (no working decoder).
public final class StringDecoder {
	/**
	 * Returns the argument unchanged, so null in gives null out.
	 */
	public static String decode(String value) {
		return value;
	}

	public static String decryptString(String value) {
		return value;
	}
}
