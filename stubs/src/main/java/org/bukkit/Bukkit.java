// Stand-in for the host's Bukkit facade: static access to the one running server.
package org.bukkit;

import java.io.File;
import java.util.List;

import org.bukkit.block.data.BlockData;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
	private static Server server;

	private Bukkit() {
	}

	public static Server getServer() {
		return server;
	}

	// The host sets its server once at start (tests may replace it with a fresh one).
	public static void setServer(Server newServer) {
		// Replaces an earlier server, unlike Bukkit, which throws when the server is set twice.
		server = newServer;
	}

	public static PluginManager getPluginManager() {
		return server.getPluginManager();
	}

	public static BukkitScheduler getScheduler() {
		return server.getScheduler();
	}

	public static File getWorldContainer() {
		return server.getWorldContainer();
	}

	public static List<World> getWorlds() {
		return server.getWorlds();
	}

	public static World getWorld(String name) {
		return server.getWorld(name);
	}

	public static ConsoleCommandSender getConsoleSender() {
		return server.getConsoleSender();
	}

	public static boolean dispatchCommand(CommandSender sender, String commandLine) {
		return server.dispatchCommand(sender, commandLine);
	}

	public static BlockData createBlockData(String data) {
		return server.createBlockData(data);
	}

	public static BlockData createBlockData(Material material) {
		return material.createBlockData();
	}

	public static boolean isPrimaryThread() {
		return server.isPrimaryThread();
	}
}
