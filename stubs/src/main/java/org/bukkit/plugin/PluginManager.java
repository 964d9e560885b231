// Stand-in for the host's PluginManager: plug-in look-up, disabling, listener registration and event delivery.
package org.bukkit.plugin;

import org.bukkit.event.Event;
import org.bukkit.event.Listener;

public interface PluginManager {
	Plugin getPlugin(String name);

	void enablePlugin(Plugin plugin);

	void disablePlugin(Plugin plugin);

	void registerEvents(Listener listener, Plugin plugin);

	void callEvent(Event event);
}
