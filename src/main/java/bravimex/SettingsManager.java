package bravimex;

import com.bravimex.epicworldgenerator.EpicWorldGenerator;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

import lombok.SneakyThrows;

// Settings files, read and written as JSON through the native bridge's Gson; and the plug-in-wide settings.
public final class SettingsManager {
	/**
	 * Never null: it starts as the defaults and load() only swaps in a file result that is not
	 * null.
	 */
	private static WorldGeneratorSettings settings = new WorldGeneratorSettings();

	// The plug-in-wide settings: the defaults, replaced by the settings file when it can be read.
	public static void load() {
		// Reset first, so a failed read leaves the defaults rather than settings from an earlier
		// load.
		settings = new WorldGeneratorSettings();
		WorldGeneratorSettings read = load(EpicWorldGenerator.getInstance().getDataFolder().getAbsolutePath() + PathStrings.decode(""), WorldGeneratorSettings.class);
		if (read != null) settings = read;
	}

	public static WorldGeneratorSettings getSettings() {
		return settings;
	}

	// Reads a settings file; a missing or unreadable file throws when tolerant is false, else gives null.
	@SneakyThrows
	public static <T> T load(String path, Class<T> type, boolean tolerant) {
		try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
			T value = EpicWorldGenerator.getNativeBridge().fromJsonReader(reader, type);
			// A null parse result is treated the same as an unreadable file.
			if (value == null) throw new IOException(path);
			return value;
		} catch (Exception e) {
			if (tolerant) return null;
			// SneakyThrows lets this checked exception leave without a throws clause, so callers
			// of read() must expect it.
			throw e;
		}
	}

	public static <T> T load(String path, Class<T> type) {
		return load(path, type, true);
	}

	public static <T> T read(String path, Class<T> type) {
		return load(path, type, false);
	}

	public static <T> T fromJson(String path, Class<T> type) {
		return load(path, type);
	}

	// Writes an object as a settings file; a failure is printed, the caller goes on.
	public static void save(String path, Object value) {
		// FileWriter replaces an existing file; the writer is closed even when writing fails.
		try (Writer writer = new FileWriter(path)) {
			writer.write(EpicWorldGenerator.getNativeBridge().toJson(value));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void write(String path, Object value) {
		save(path, value);
	}
}
