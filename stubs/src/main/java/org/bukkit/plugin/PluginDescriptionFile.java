// Stand-in for the host's PluginDescriptionFile: the name, version and main class read from plugin.yml.
package org.bukkit.plugin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public final class PluginDescriptionFile {
	private final String name;
	private final String version;
	private final String main;
	private final String load;

	public PluginDescriptionFile(String name, String version, String main, String load) {
		this.name = name;
		this.version = version;
		this.main = main;
		this.load = load;
	}

	// Reads the flat "key: value" lines of a plugin.yml.
	public PluginDescriptionFile(InputStream stream) throws IOException {
		Map<String, String> values = new LinkedHashMap<>();
		BufferedReader reader = new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8));
		String line;
		while ((line = reader.readLine()) != null) {
			int colon = line.indexOf(':');
			// Only flat top-level lines are read here, so indented lists and nested maps are
			// dropped, unlike Bukkit, which parses full YAML and throws
			// InvalidDescriptionException rather than IOException.
			if (line.startsWith("#") || line.startsWith(" ") || colon < 0) continue;
			String value = line.substring(colon + 1).trim();
			if (value.length() > 1 && (value.startsWith("'") || value.startsWith("\""))) value = value.substring(1, value.length() - 1);
			values.put(line.substring(0, colon).trim(), value);
		}
		if (values.get("name") == null || values.get("main") == null) throw new IOException("plugin.yml needs name and main");
		this.name = values.get("name");
		this.version = values.getOrDefault("version", "");
		this.main = values.get("main");
		this.load = values.getOrDefault("load", "POSTWORLD");
	}

	public String getName() {
		return name;
	}

	public String getVersion() {
		return version;
	}

	public String getMain() {
		return main;
	}

	public String getLoad() {
		return load;
	}
}
