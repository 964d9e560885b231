// Stand-in host: the launcher. Plays the server's part at start-up for one plug-in jar: reads plugin.yml from the jar,
// makes the main class, calls onLoad() then onEnable() (before the worlds with "load: STARTUP", after them otherwise),
// creates the default world, runs 100 ticks, prints whether the plug-in ended enabled, then stops.
// Usage: java -cp <stubs jar>:<libraries> org.bukkit.host.Launcher <plugin jar> [v1_13_R2|v1_14_R1|v1_15_R1]
package org.bukkit.host;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.jar.JarFile;
import java.util.logging.Level;
import java.util.stream.Stream;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.WorldType;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public final class Launcher {
	private Launcher() {
	}

	public static void main(String[] args) throws Exception {
		if (args.length < 1) {
			System.err.println("Usage: Launcher <plugin jar> [v1_13_R2|v1_14_R1|v1_15_R1]");
			System.exit(2);
		}
		File jar = new File(args[0]);
		String version = args.length > 1 ? args[1] : "v1_15_R1";
		Path root = Files.createTempDirectory("host-server");
		boolean ran;
		try {
			ran = run(jar, version, root.toFile());
		} finally {
			try (Stream<Path> paths = Files.walk(root)) {
				paths.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
			}
		}
		System.exit(ran ? 0 : 1);
	}

	// False only if the host could not make the plug-in; a plug-in that disables itself is a normal outcome.
	static boolean run(File jar, String version, File root) throws Exception {
		HostServer server = (HostServer) Class.forName("org.bukkit.craftbukkit." + version + ".CraftServer").getConstructor(File.class).newInstance(root);
		Bukkit.setServer(server);
		server.getLogger().info("Starting stand-in server " + server.getName() + " " + server.getVersion() + " in " + root);

		PluginDescriptionFile description;
		try (JarFile jarFile = new JarFile(jar)) {
			if (jarFile.getEntry("plugin.yml") == null) throw new IOException(jar + " holds no plugin.yml");
			try (InputStream stream = jarFile.getInputStream(jarFile.getEntry("plugin.yml"))) {
				description = new PluginDescriptionFile(stream);
			}
		} catch (IOException e) {
			server.getLogger().log(Level.SEVERE, "Could not load " + jar, e);
			return false;
		}

		JavaPlugin plugin;
		URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, Launcher.class.getClassLoader());
		try {
			plugin = loader.loadClass(description.getMain()).asSubclass(JavaPlugin.class).getDeclaredConstructor().newInstance();
		} catch (Throwable t) {
			server.getLogger().log(Level.SEVERE, "Could not load " + jar + ": cannot make main class " + description.getMain(), t);
			return false;
		}
		plugin.init(server, description, new File(new File(server.getWorldContainer(), "plugins"), description.getName()));
		server.getPluginManager().addPlugin(plugin);

		server.getLogger().info("Loading " + description.getName() + " v" + description.getVersion());
		try {
			plugin.onLoad();
		} catch (Throwable t) {
			server.getLogger().log(Level.SEVERE, "Error occurred while loading " + description.getName(), t);
		}

		boolean startup = "STARTUP".equalsIgnoreCase(description.getLoad());
		if (startup) server.getPluginManager().enablePlugin(plugin);
		server.getLogger().info("Preparing level \"world\"");
		World world = new HostWorld("world", 0L, World.Environment.NORMAL, WorldType.NORMAL, new File(server.getWorldContainer(), "world"));
		server.createWorld(world);
		if (!startup) server.getPluginManager().enablePlugin(plugin);
		server.getScheduler().runTicks(100);

		System.out.println(description.getName() + " enabled: " + plugin.isEnabled());
		server.getPluginManager().disablePlugin(plugin);
		server.getScheduler().shutdown();
		loader.close();
		return true;
	}
}
