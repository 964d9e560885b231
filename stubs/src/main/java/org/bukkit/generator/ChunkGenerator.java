// Stand-in for the host's ChunkGenerator: a world's Bukkit-level generator set by another plug-in (passed through only).
package org.bukkit.generator;

public abstract class ChunkGenerator {
}
