// Stand-in host: the server. It owns the plug-in manager, the scheduler, the worlds and the console, and logs to
// standard output. Version detection reads the package of the server's class: the host runs as one of the
// per-version subclasses org.bukkit.craftbukkit.<version>.CraftServer.
package org.bukkit.host;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.StreamHandler;

import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.event.world.WorldInitEvent;

public class HostServer implements Server {
	private final String name;
	private final String version;
	private final File worldContainer;
	private final Logger logger;
	private final HostPluginManager pluginManager;
	private final HostScheduler scheduler;
	// the host's main thread: the one that made the server (and runs its ticks)
	private final Thread primaryThread = Thread.currentThread();
	private final Map<String, World> worlds = new LinkedHashMap<>();
	private final ConsoleCommandSender console = new ConsoleCommandSender() {
		@Override
		public void sendMessage(String message) {
			logger.info(message);
		}

		@Override
		public String getName() {
			return "CONSOLE";
		}
	};

	public HostServer(String name, String version, File worldContainer) {
		this.name = name;
		this.version = version;
		this.worldContainer = worldContainer;
		this.logger = Logger.getLogger("Host-" + name + "-" + System.identityHashCode(this));
		this.logger.setUseParentHandlers(false);
		Handler handler = new StreamHandler(System.out, new LineFormatter(logger.getName())) {
			@Override
			public synchronized void publish(LogRecord record) {
				super.publish(record);
				flush();
			}
		};
		this.logger.addHandler(handler);
		this.pluginManager = new HostPluginManager(this);
		this.scheduler = new HostScheduler(logger);
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getVersion() {
		return version;
	}

	@Override
	public Logger getLogger() {
		return logger;
	}

	@Override
	public HostPluginManager getPluginManager() {
		return pluginManager;
	}

	@Override
	public HostScheduler getScheduler() {
		return scheduler;
	}

	// The folder the server's worlds and plug-ins live in.
	public File getWorldContainer() {
		return worldContainer;
	}

	@Override
	public synchronized List<World> getWorlds() {
		return new ArrayList<>(worlds.values());
	}

	@Override
	public synchronized World getWorld(String worldName) {
		// Lookup is exact-case. CraftBukkit matches world names regardless of case.
		return worlds.get(worldName);
	}

	// Adds a new world and announces it (WorldInitEvent), as the server does when it creates a world.
	public World createWorld(World world) {
		synchronized (this) {
			if (worlds.containsKey(world.getName())) throw new IllegalArgumentException("World " + world.getName() + " exists");
			worlds.put(world.getName(), world);
		}
		// Only WorldInitEvent is called. CraftBukkit also calls WorldLoadEvent once the world is
		// loaded.
		pluginManager.callEvent(new WorldInitEvent(world));
		return world;
	}

	@Override
	public boolean isPrimaryThread() {
		return Thread.currentThread() == primaryThread;
	}

	@Override
	public ConsoleCommandSender getConsoleSender() {
		return console;
	}

	// The stand-in server has no commands of its own.
	@Override
	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		logger.info(sender.getName() + " issued server command: /" + commandLine);
		sender.sendMessage("Unknown command.");
		return false;
	}

	@Override
	public BlockData createBlockData(String data) {
		return HostBlockData.parse(data);
	}

	// "[time LEVEL]: [Plugin] message", plug-in records named after the plug-in's logger.
	private static final class LineFormatter extends Formatter {
		private final String serverLoggerName;

		LineFormatter(String serverLoggerName) {
			this.serverLoggerName = serverLoggerName;
		}

		@Override
		public String format(LogRecord record) {
			StringBuilder line = new StringBuilder();
			line.append('[').append(new SimpleDateFormat("HH:mm:ss").format(new Date(record.getMillis()))).append(' ').append(record.getLevel()).append("]: ");
			if (record.getLoggerName() != null && !record.getLoggerName().equals(serverLoggerName)) line.append('[').append(record.getLoggerName()).append("] ");
			line.append(formatMessage(record)).append(System.lineSeparator());
			if (record.getThrown() != null) {
				StringWriter trace = new StringWriter();
				record.getThrown().printStackTrace(new PrintWriter(trace));
				line.append(trace);
			}
			return line.toString();
		}
	}
}
