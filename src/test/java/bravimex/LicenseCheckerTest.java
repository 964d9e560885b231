/*
 * Builds a plug-in from its bundled plugin.yml on a CraftServer rooted in a temporary folder, runs
 * the licence check once, and expects it to throw MalformedURLException and leave the static
 * validity flag false.
 */
package bravimex;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.bravimex.epicworldgenerator.EpicWorldGenerator;
import com.bravimex.epicworldgenerator.structures.StructureSettings;

import java.io.File;
import java.io.InputStream;
import java.net.MalformedURLException;

import org.bukkit.craftbukkit.v1_15_R1.CraftServer;
import org.bukkit.plugin.PluginDescriptionFile;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// The licence check refuses: its address is hidden, so the check fails before any answer, and nothing is licensed.
class LicenseCheckerTest {
	@TempDir
	File root;

	/**
	 * init takes the server, the description read from the plug-in's own resource and a data
	 * folder; try-with-resources closes the stream once init returns.
	 */
	private EpicWorldGenerator plugin() throws Exception {
		EpicWorldGenerator plugin = new EpicWorldGenerator();
		try (InputStream yml = EpicWorldGenerator.class.getResourceAsStream("/plugin.yml")) {
			plugin.init(new CraftServer(root), new PluginDescriptionFile(yml), new File(root, "plugins"));
		}
		return plugin;
	}

	@Test
	void theCheckOnEnableFailsAtTheHiddenAddress() throws Exception {
		LicenseChecker checker = new LicenseChecker(plugin(), StructureSettings.defaultSuffix, StructureSettings.defaultPrefix);
		assertThrows(MalformedURLException.class, checker::check);
		assertFalse(LicenseChecker.isValid());
	}
}
