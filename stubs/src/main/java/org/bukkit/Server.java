// Stand-in for the host's Server interface: the members the plug-in calls.
package org.bukkit;

import java.io.File;
import java.util.List;
import java.util.logging.Logger;

import org.bukkit.block.data.BlockData;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Declares a small subset of the methods of Bukkit's Server interface.
 */
public interface Server {
	String getName();

	String getVersion();

	Logger getLogger();

	PluginManager getPluginManager();

	BukkitScheduler getScheduler();

	File getWorldContainer();

	List<World> getWorlds();

	World getWorld(String name);

	ConsoleCommandSender getConsoleSender();

	boolean dispatchCommand(CommandSender sender, String commandLine);

	BlockData createBlockData(String data);

	boolean isPrimaryThread();
}
