/*
 * Holds one block queued by a decoration region for a chunk not generated yet: its world position,
 * its material and the flags to replay it with.
 */
package com.bravimex.epicworldgenerator.nativeAPI.implementations.v1_15_R1.generator;

import org.bukkit.Material;

// A block waiting for its chunk to be generated
public final class PendingBlock {
    public final int x;
    public final int y;
    public final int z;
    /**
     * These are the flags the region passes back to setBlockWithFlags on replay.
     */
    public final int flags;
    private final Material material;

    public PendingBlock(int x, int y, int z, Material material, int flags) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.material = material;
        this.flags = flags;
    }

    public Material getMaterial() {
        return material;
    }
}
