/*
 * Abstract table of block definitions for one structure. Implementations store blocks under an int
 * index, either by id and data or by BlockData, and later write the one at an index into a
 * WorldAccess at given coordinates.
 */
package com.bravimex.epicworldgenerator.structures;

import org.bukkit.block.data.BlockData;

public abstract class BlockStore {
	public abstract void addLegacyBlock(int id, int data, int index);
	public abstract void addBlock(BlockData blockData, int index);
	public abstract void applyTo(WorldAccess access, int index, int x, int y, int z);

	public static String decodeString(String value) {
		return value;
	}

	// XORs the characters from the last one backwards, alternating two keys
	public static String decryptString(String encoded) {
		// The last character always takes the second key. For an even length, even indices use the
		// first key; for an odd length, they use the second. An empty input gives an empty string.
		final int nLength = encoded.length();
		final char[] decodedChars = new char[nLength];
		final int keyFirst = (4 << 3 ^ 2);
		final int keySecond = (2 ^ 5) << 4 ^ (3 << 2 ^ 1);
		int index = nLength - 1;
		while (index >= 0) {
			decodedChars[index] = (char) (encoded.charAt(index) ^ keySecond);
			index--;
			if (index < 0)
				break;
			decodedChars[index] = (char) (encoded.charAt(index) ^ keyFirst);
			index--;
		}
		return new String(decodedChars);
	}
}
