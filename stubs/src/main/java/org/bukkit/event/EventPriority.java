// Stand-in for the host's EventPriority: handlers run from LOWEST to HIGHEST.
package org.bukkit.event;

public enum EventPriority {
	/**
	 * Only three of Bukkit's six priorities are here; LOW, HIGH and MONITOR are absent.
	 */
	LOWEST, NORMAL, HIGHEST
}
