// Stand-in for the host's WorldInitEvent: a world was created, before its spawn area is generated.
package org.bukkit.event.world;

import org.bukkit.World;

public class WorldInitEvent extends WorldEvent {
	public WorldInitEvent(World world) {
		super(world);
	}
}
