// Stand-in for the 1.14 server's phantom spawner: phantoms come to sleepless players, and the stand-in world has none.
package net.minecraft.server.v1_14_R1;

public class MobSpawnerPhantom {
    // Number of phantoms spawned this tick.
    public int a(WorldServer world, boolean spawnMonsters, boolean spawnAnimals) {
        return 0;
    }
}
