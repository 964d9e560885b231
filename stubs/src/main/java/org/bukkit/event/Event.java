// Stand-in for the host's Event: the base of everything the plug-in manager delivers.
package org.bukkit.event;

public abstract class Event {
	public String getEventName() {
		return getClass().getSimpleName();
	}
}
