package com.bravimex.epicworldgenerator.nativeAPI.implementations.v1_14_R1.generator;

import net.minecraft.server.v1_14_R1.IBlockData;

/**
 * A block waiting for its chunk: placed when a decoration region holds that chunk.
 */
public final class PendingBlock {
    final int x;
    final int y;
    final int z;
    /**
     * The state is resolved when queued, so placing it later needs no material lookup.
     */
    final IBlockData state;

    PendingBlock(int x, int y, int z, IBlockData state) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.state = state;
    }
}
