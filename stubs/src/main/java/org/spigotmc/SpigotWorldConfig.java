// Stand-in for Spigot's per-world configuration: the seeds it gives scattered structures.
package org.spigotmc;

public class SpigotWorldConfig {
    public int jungleSeed = 14357619;

    /**
     * The world name is ignored here, unlike Spigot, which reads that world's settings.
     */
    public SpigotWorldConfig(String worldName) {
    }
}
