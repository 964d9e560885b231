package bravimex;

import java.util.HashMap;
import java.util.Map;

// A downloaded world pack (JSON): the world's settings and the settings of its biomes and custom biomes, by biome name.
public class WorldPackage {
	public WorldSettings worldSettings;
	/**
	 * Values stay as plain Objects; both maps start empty rather than null.
	 */
	public Map<String, Object> ewgBiomes = new HashMap<>();
	public Map<String, Object> customBiomes = new HashMap<>();
}
