// Stand-in for the 1.15 server's phantom spawner (held by the generator, never run in the stand-in: no players).
package net.minecraft.server.v1_15_R1;

public class MobSpawnerPhantom {
}
