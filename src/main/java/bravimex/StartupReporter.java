package bravimex;

import com.bravimex.epicworldgenerator.EpicWorldGenerator;

import org.bukkit.Bukkit;

// Reports the start of the plug-in: its version, the server's version and the number of worlds, to the plug-in's log.
public final class StartupReporter {
	/**
	 * Needs the plug-in instance set; it reads the server's current world list.
	 */
	public static void start() {
		EpicWorldGenerator plugin = EpicWorldGenerator.getInstance();
		plugin.getLogger().info(LabelStrings.decode("") + plugin.getDescription().getVersion() + ChatStrings.decode("")
				+ Bukkit.getServer().getVersion() + LabelStrings.decode("") + Bukkit.getWorlds().size());
	}
}
