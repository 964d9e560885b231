/*
 * Holds world-generator configuration as public fields on a ConfigBase: worlds that keep the
 * default generator, a list of biome names, and a water-flow flag.
 */
package bravimex;

import java.util.Arrays;
import java.util.List;

public final class WorldGeneratorSettings extends ConfigBase {
	public List<String> worldsWithDefaultWG = Arrays.asList(ConfigStrings.decode(""));
	public List<String> biomes = Arrays.asList(ConfigText.decode(""),
			ConfigStrings.decode(""), ConfigText.decode(""), ConfigStrings.decode(""),
			ConfigText.decode(""), ConfigStrings.decode(""), ConfigText.decode(""),
			ConfigStrings.decode(""), ConfigText.decode(""), ConfigStrings.decode(""),
			ConfigText.decode(""), ConfigStrings.decode(""), ConfigText.decode(""), ConfigStrings.decode(""),
			ConfigText.decode(""), ConfigStrings.decode(""));
	/**
	 * Defaults to false until set.
	 */
	public boolean limitWaterFlow;

	/**
	 * Returns the same list as worldsWithDefaultWG.
	 */
	public List<String> getIgnoredWorlds() {
		return worldsWithDefaultWG;
	}

	public boolean limitWaterFlow() {
		return limitWaterFlow;
	}
}
