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
		assertEquals(64, data.getHeight(3, 5));

		data.setBlockMaterial(3, 60, 5, Material.WATER);
		assertEquals(64, data.getHeight(3, 5));

		data.fillColumn(3, 5, 50);
		assertEquals(50, data.getHeight(3, 5));
		assertEquals(Material.AIR, data.getMaterial(3, 51, 5));

		for (int y = 20; y <= 30; y++)
			data.setBlockMaterial(3, y, 5, Material.AIR);
		data.setBlockMaterial(3, 25, 5, Material.WATER);
		assertEquals(50, data.heightMapOcean[(5 << 4) + 3]);
		assertEquals(50, data.getHeight(3, 5));
	}
}
