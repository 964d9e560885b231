// Stand-in for the host's JavaPlugin: the base of a plug-in's main class; the host hands it its server, description and data folder.
package org.bukkit.plugin.java;

import java.io.File;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {
	private Server server;
	private PluginDescriptionFile description;
	private File dataFolder;
	private Logger logger;
	private boolean enabled;

	// Called by the host once, right after it made the main class and before onLoad().
	public final void init(Server server, PluginDescriptionFile description, File dataFolder) {
		this.server = server;
		this.description = description;
		this.dataFolder = dataFolder;
		this.logger = Logger.getLogger(description.getName());
		this.logger.setParent(server.getLogger());
		this.logger.setUseParentHandlers(true);
	}

	@Override
	public String getName() {
		return description.getName();
	}

	@Override
	public PluginDescriptionFile getDescription() {
		return description;
	}

	@Override
	public Server getServer() {
		return server;
	}

	@Override
	public File getDataFolder() {
		return dataFolder;
	}

	@Override
	public Logger getLogger() {
		return logger;
	}

	@Override
	public boolean isEnabled() {
		return enabled;
	}

	// The plug-in manager switches the state around onEnable()/onDisable().
	public final void setEnabled(boolean enabled) {
		// Only stores the flag, unlike Bukkit, whose setEnabled also calls onEnable() or
		// onDisable().
		this.enabled = enabled;
	}

	@Override
	public void onLoad() {
	}

	@Override
	public void onEnable() {
	}

	@Override
	public void onDisable() {
	}

	@Override
	public String toString() {
		return description == null ? getClass().getName() : description.getName() + " v" + description.getVersion();
	}
}
