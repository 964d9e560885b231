package com.bravimex.epicworldgenerator.nativeAPI.implementations.v1_13_R2_2.generator;

import org.bukkit.Material;

// One block queued for a chunk that is not generated yet, set when a region holding that chunk is written
final class PendingBlock {
    final int x, y, z;
    final int flags;
    private final Material material;

    /**
     * All fields are final, so a queued block never changes between queueing and placement.
     */
    PendingBlock(int x, int y, int z, Material material, int flags) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.material = material;
        this.flags = flags;
    }

    Material getMaterial() {
        return material;
    }
}
