package bravimex;

import java.util.ArrayList;
import java.util.List;

// A world pack in the older layout, where the biomes are lists of named entries; convert() gives the current layout.
public class LegacyWorldPackage {
	public WorldSettings worldSettings;
	public List<NamedBiome> ewgBiomes = new ArrayList<>();
	public List<NamedBiome> customBiomes = new ArrayList<>();

	/**
	 * Each call builds a new package, but the world settings and each biome's settings are shared
	 * with this one, not copied.
	 */
	public WorldPackage convert() {
		WorldPackage converted = new WorldPackage();
		converted.worldSettings = worldSettings;
		for (NamedBiome biome : ewgBiomes) converted.ewgBiomes.put(biome.name, biome.settings);
		for (NamedBiome biome : customBiomes) converted.customBiomes.put(biome.name, biome.settings);
		return converted;
	}

	/**
	 * One biome entry of the older layout: its name and its settings.
	 */
	public static class NamedBiome {
		public String name;
		public Object settings;
	}
}
