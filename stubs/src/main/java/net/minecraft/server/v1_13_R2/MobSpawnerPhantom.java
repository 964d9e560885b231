// Stand-in for the 1.13 server's phantom spawner: phantoms come to players who have not slept; the stand-in world has no players.
package net.minecraft.server.v1_13_R2;

public class MobSpawnerPhantom {
    // The number of phantoms spawned this tick.
    public int a(World world, boolean spawnMonsters, boolean spawnAnimals) {
        return 0;
    }
}
