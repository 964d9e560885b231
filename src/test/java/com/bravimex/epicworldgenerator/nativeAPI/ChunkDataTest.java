package com.bravimex.epicworldgenerator.nativeAPI;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.bukkit.Material;
import org.junit.jupiter.api.Test;

class ChunkDataTest {

	// The height maps: water below the top keeps the surface, clearing the top lowers it, water in a roofed cave keeps the floor
	@Test
	void heightMapsFollowTheColumn() {
		ChunkData data = new ChunkData() {
		};
		for (int y = 0; y <= 64; y++)
			data.setBlockMaterial(3, y, 5, Material.STONE);
		// The height is the top non-air y of the column: 64.
		assertEquals(64, data.getHeight(3, 5));

		// Water below the top leaves the top solid, so the height stays 64.
		data.setBlockMaterial(3, 60, 5, Material.WATER);
		assertEquals(64, data.getHeight(3, 5));

		// Everything above y 50 is cleared, so the height drops to 50.
		data.fillColumn(3, 5, 50);
		assertEquals(50, data.getHeight(3, 5));
		assertEquals(Material.AIR, data.getMaterial(3, 51, 5));

		for (int y = 20; y <= 30; y++)
			data.setBlockMaterial(3, y, 5, Material.AIR);
		data.setBlockMaterial(3, 25, 5, Material.WATER);
		// The index is z * 16 + x: (5 << 4) + 3 = 83.
		assertEquals(50, data.heightMapOcean[(5 << 4) + 3]);
		assertEquals(50, data.getHeight(3, 5));
	}

	// Per-column look-ups: a block found from world coordinates and the chunk's origin; columns 1,12 and 11,2 keep their own
	// block collections under the key their reader builds
	@Test
	void columnLookupsFindEachColumn() {
		ChunkData data = new ChunkData() {
		};
		data.setBlockMaterial(3, 40, 5, Material.STONE);
		// World x 35 less origin 32 gives column 3, and z 21 less 16 gives 5.
		assertEquals(Material.STONE, data.getMaterialRelative(35, 40, 21, 32, 16));
		data.putBlockCollectionGroup(1, 12, BlockCollection.PATH, 1);
		data.putBlockCollectionGroup(11, 2, BlockCollection.FARMLAND, 2);
		// The key is "x:z". Without the colon, 1,12 and 11,2 would both become "112".
		assertEquals(BlockCollection.PATH, data.blockCollectionTypeMap.get(1 + ":" + 12));
		assertEquals(2, data.blockCollectionGroupNumber.get(11 + ":" + 2));
	}
}
