// Stand-in for the host's IllegalPluginAccessException: a disabled plug-in tried to use the server.
package org.bukkit.plugin;

public class IllegalPluginAccessException extends RuntimeException {
	public IllegalPluginAccessException(String message) {
		super(message);
	}
}
