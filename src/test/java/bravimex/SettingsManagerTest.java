/*
 * Round-trips settings JSON through SettingsManager, with the native bridge set to a version
 * implementation for each test. One test reads a world pack, writes its parts as separate files
 * and loads them back; the other converts a pack in the legacy list layout and checks how each
 * load variant treats a malformed or missing file.
 */
package bravimex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bravimex.epicworldgenerator.EpicWorldGenerator;
import com.bravimex.epicworldgenerator.nativeAPI.implementations.v1_13_R2.NMSImplementation;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// Settings files through the native bridge's JSON: a world pack written back as the world's files, and the fall-backs.
class SettingsManagerTest {
	@TempDir
	File root;

	@BeforeEach
	void loadBridge() {
		// what onLoad would pick for this server version
		EpicWorldGenerator.epicAPI = new NMSImplementation();
	}

	/**
	 * Clearing the static bridge keeps it from reaching other tests.
	 */
	@AfterEach
	void unloadBridge() {
		EpicWorldGenerator.epicAPI = null;
	}

	/**
	 * Writes the text as UTF-8 under the temporary root, replacing any file of that name, and
	 * returns the file.
	 */
	private File file(String name, String text) throws Exception {
		File file = new File(root, name);
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return file;
	}

	// installWorldPack after the download: read the pack, write its world settings and each biome's settings
	@Test
	void aWorldPackIsWrittenBackAsTheWorldSettingsAndBiomeFiles() throws Exception {
		File pack = file("pack.json", "{\"worldSettings\":{\"seaLevel\":70,\"treeChance\":0.5,\"overrideSaplings\":true},"
				+ "\"ewgBiomes\":{\"forest\":{\"trees\":[\"oak\"],\"depth\":3}},\"customBiomes\":{\"mesa\":{\"height\":1.5}}}");
		WorldPackage read = SettingsManager.read(pack.getPath(), WorldPackage.class);
		File world = new File(root, "world.json");
		SettingsManager.write(world.getPath(), read.worldSettings);
		// Each biome's key becomes its file name, so forest and mesa are written beside
		// world.json.
		for (Map.Entry<String, Object> entry : read.ewgBiomes.entrySet()) SettingsManager.write(new File(root, entry.getKey()).getPath(), entry.getValue());
		for (Map.Entry<String, Object> entry : read.customBiomes.entrySet()) SettingsManager.write(new File(root, entry.getKey()).getPath(), entry.getValue());

		WorldSettings settings = SettingsManager.load(world.getPath(), WorldSettings.class);
		assertEquals(70, settings.getSeaLevel());
		assertEquals(0.5, settings.getTreeChance());
		assertTrue(settings.overrideSaplings);
		assertEquals(read.ewgBiomes.get("forest"), SettingsManager.load(new File(root, "forest").getPath(), Map.class));
		assertEquals(read.customBiomes.get("mesa"), SettingsManager.load(new File(root, "mesa").getPath(), Map.class));
	}

	@Test
	void anOldPackFallsBackToTheLegacyLayoutAndABadFileIsRefused() throws Exception {
		File legacy = file("legacy.json", "{\"worldSettings\":{\"seaLevel\":64},\"ewgBiomes\":[{\"name\":\"forest\",\"settings\":{\"depth\":3}}],\"customBiomes\":[]}");
		// Here ewgBiomes is an array of name and settings objects, not an object keyed by name, so
		// reading it as WorldPackage must throw.
		assertThrows(Exception.class, () -> SettingsManager.read(legacy.getPath(), WorldPackage.class));
		WorldPackage converted = SettingsManager.read(legacy.getPath(), LegacyWorldPackage.class).convert();
		assertEquals(64, converted.worldSettings.getSeaLevel());
		// The expected 3.0 shows the converted map holds the number as a Double, not the integer
		// 3.
		assertEquals(Map.of("depth", 3.0), converted.ewgBiomes.get("forest"));
		assertTrue(converted.customBiomes.isEmpty());

		File bad = file("bad.json", "{\"seaLevel\": [");
		// With false as the last argument the parse error is thrown; the two-argument load and
		// fromJson on a missing file return null instead.
		assertThrows(Exception.class, () -> SettingsManager.load(bad.getPath(), WorldSettings.class, false));
		assertNull(SettingsManager.load(bad.getPath(), WorldSettings.class));
		assertNull(SettingsManager.fromJson(new File(root, "missing.json").getPath(), WorldSettings.class));
	}
}
