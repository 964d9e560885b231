// Stand-in for the 1.13 server's world of a running server: it starts with the vanilla generator.
package net.minecraft.server.v1_13_R2;

import org.bukkit.craftbukkit.v1_13_R2.CraftWorld;

public class WorldServer extends World {
    public WorldServer(CraftWorld world) {
        super(world);
        this.chunkProvider = new ChunkProviderServer(this, new ChunkProviderGenerate(this, new WorldChunkManagerOverworld(), new GeneratorSettingsOverworld()));
    }
}
