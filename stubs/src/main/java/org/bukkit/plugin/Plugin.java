// Stand-in for the host's Plugin interface: a loaded plug-in's identity and its life-cycle hooks.
package org.bukkit.plugin;

import java.io.File;
import java.util.logging.Logger;

import org.bukkit.Server;

public interface Plugin {
	String getName();

	PluginDescriptionFile getDescription();

	Server getServer();

	File getDataFolder();

	Logger getLogger();

	boolean isEnabled();

	void onLoad();

	void onEnable();

	void onDisable();
}
