// Stand-in for the host's WorldType enum: the level types and their names.
package org.bukkit;

public enum WorldType {
	NORMAL("DEFAULT"), FLAT("FLAT");

	private final String name;

	WorldType(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
