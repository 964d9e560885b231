/*
 * Abstract world bridge for structure placement. Implementations check and load chunks, read and
 * write blocks by material with or without physics, fill regions by id and data, and report column
 * heights. StructureObject.generate uses the chunk and material reads; BlockStore.applyTo writes
 * through an instance.
 */
package com.bravimex.epicworldgenerator.structures;

import org.bukkit.Material;

public abstract class WorldAccess {
	public abstract boolean isChunkLoaded(int chunkX, int chunkZ);
	public abstract boolean loadChunk(int chunkX, int chunkZ, boolean generate);

	public abstract void setBlockAt(int x, int y, int z, Material material,
			boolean applyPhysics);

	public abstract void setBlockWithFlags(int x, int y, int z, Material material,
			boolean applyPhysics, int flags);

	public abstract void setBlockQuietly(int x, int y, int z, Material material,
			boolean applyPhysics);

	public abstract Material getBlockMaterial(int x, int y, int z);
	
	public abstract void refreshBlock(int x, int y, int z);
	
	public abstract int getHeight(int x, int z);
	
	public abstract void fillRegion(int x, int y, int z, int blockId, int blockData, boolean applyPhysics);
	
	public abstract void setBlockMaterial(int x, int y, int z, Material material, boolean applyPhysics);

	// XORs the characters from the last one backwards, alternating two keys
	public static String decryptString(String encoded) {
		// Same-length output; the last character takes the second key, so key choice per index
		// depends on length parity.
		final int length = encoded.length();
		final char[] decodedChars = new char[length];
		final int keyFirst = (3 ^ 5) << 3 ^ 2;
		final int keySecond = 5 << 3 ^ (3 ^ 5);
		int index = length - 1;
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
