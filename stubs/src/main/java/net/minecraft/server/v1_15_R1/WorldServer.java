// Stand-in for the 1.15 server's world of a running server.
package net.minecraft.server.v1_15_R1;

import java.io.File;

public class WorldServer extends World {
    public WorldServer(String name, long seed, org.bukkit.World.Environment environment, File folder) {
        super(name, seed, environment, folder);
    }
}
