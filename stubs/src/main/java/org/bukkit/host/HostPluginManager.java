// Stand-in host: the plug-in manager. Enables and disables plug-ins, registers a listener's @EventHandler methods
// (public or not, declared by its class and superclasses) and delivers events from LOWEST to HIGHEST priority,
// skipping handlers marked ignoreCancelled for cancelled events. A handler's exception is logged and delivery goes on.
package org.bukkit.host;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.IllegalPluginAccessException;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class HostPluginManager implements PluginManager {
	private final HostServer server;
	private final Map<String, Plugin> plugins = new LinkedHashMap<>();
	private final List<Registration> registrations = new CopyOnWriteArrayList<>();

	public HostPluginManager(HostServer server) {
		this.server = server;
	}

	// The host adds a plug-in it made from a jar (before onLoad()).
	public synchronized void addPlugin(Plugin plugin) {
		plugins.put(plugin.getName().toLowerCase(), plugin);
	}

	@Override
	public synchronized Plugin getPlugin(String name) {
		return plugins.get(name.toLowerCase());
	}

	@Override
	public void enablePlugin(Plugin plugin) {
		if (plugin.isEnabled()) return;
		server.getLogger().info("Enabling " + plugin.getDescription().getName() + " v" + plugin.getDescription().getVersion());
		((JavaPlugin) plugin).setEnabled(true);
		try {
			// Unlike Bukkit, which calls a PluginEnableEvent once the plug-in is enabled, this
			// stub calls no event.
			plugin.onEnable();
		} catch (Throwable t) {
			server.getLogger().log(Level.SEVERE, "Error occurred while enabling " + plugin.getName() + " (Is it up to date?)", t);
			disablePlugin(plugin);
		}
	}

	@Override
	public void disablePlugin(Plugin plugin) {
		if (!plugin.isEnabled()) return;
		server.getLogger().info("Disabling " + plugin.getDescription().getName() + " v" + plugin.getDescription().getVersion());
		((JavaPlugin) plugin).setEnabled(false);
		try {
			// Unlike Bukkit, this stub calls no PluginDisableEvent when a plug-in is disabled.
			plugin.onDisable();
		} catch (Throwable t) {
			server.getLogger().log(Level.SEVERE, "Error occurred while disabling " + plugin.getName(), t);
		}
		registrations.removeIf(registration -> registration.plugin == plugin);
		server.getScheduler().cancelTasks(plugin);
	}

	@Override
	public void registerEvents(Listener listener, Plugin plugin) {
		if (!plugin.isEnabled()) throw new IllegalPluginAccessException("Plugin attempted to register " + listener + " while not enabled");
		List<Method> methods = new ArrayList<>();
		// Unlike Bukkit, this also takes superclasses' declared methods, so their non-public
		// handlers register. Bukkit takes the class's public methods plus only its own declared
		// ones.
		for (Class<?> type = listener.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
			for (Method method : type.getDeclaredMethods()) {
				if (method.getAnnotation(EventHandler.class) != null && !method.isBridge() && !method.isSynthetic()) methods.add(method);
			}
		}
		for (Method method : methods) {
			EventHandler handler = method.getAnnotation(EventHandler.class);
			if (method.getParameterCount() != 1 || !Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
				server.getLogger().severe(plugin.getName() + " attempted to register an invalid EventHandler method signature \"" + method + "\"");
				continue;
			}
			method.setAccessible(true);
			registrations.add(new Registration(method.getParameterTypes()[0], handler, listener, method, plugin));
		}
	}

	@Override
	public void callEvent(Event event) {
		// Unlike Bukkit, this stub delivers events from any thread. Bukkit throws
		// IllegalStateException when an event's async flag does not match the calling thread.
		List<Registration> matching = new ArrayList<>();
		for (Registration registration : registrations) {
			if (registration.eventType.isInstance(event)) matching.add(registration);
		}
		matching.sort(Comparator.comparing(registration -> registration.handler.priority()));
		for (Registration registration : matching) {
			if (registration.handler.ignoreCancelled() && event instanceof Cancellable && ((Cancellable) event).isCancelled()) continue;
			try {
				registration.method.invoke(registration.listener, event);
			} catch (InvocationTargetException e) {
				server.getLogger().log(Level.SEVERE, "Could not pass event " + event.getEventName() + " to " + registration.plugin.getName(), e.getCause());
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	private static final class Registration {
		final Class<?> eventType;
		final EventHandler handler;
		final Listener listener;
		final Method method;
		final Plugin plugin;

		Registration(Class<?> eventType, EventHandler handler, Listener listener, Method method, Plugin plugin) {
			this.eventType = eventType;
			this.handler = handler;
			this.listener = listener;
			this.method = method;
			this.plugin = plugin;
		}
	}
}
