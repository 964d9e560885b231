// Stand-in for the 1.13 CraftBukkit world: a stand-in host world over its WorldServer; a new chunk runs the 1.13 chunk pipeline.
package org.bukkit.craftbukkit.v1_13_R2;

import java.io.File;

import net.minecraft.server.v1_13_R2.WorldServer;

import org.bukkit.WorldType;
import org.bukkit.host.HostWorld;

public class CraftWorld extends HostWorld {
    private final WorldServer handle;

    public CraftWorld(String name, long seed, Environment environment, WorldType worldType, File worldFolder) {
        super(name, seed, environment, worldType, worldFolder);
        this.handle = new WorldServer(this);
    }

    public WorldServer getHandle() {
        return handle;
    }

    // The world's generator (the chunk provider's, as the scheduler runs it) makes the chunk.
    @Override
    protected void generateChunk(int chunkX, int chunkZ) {
        handle.getChunkProviderServer().generateChunk(chunkX, chunkZ);
    }
}
