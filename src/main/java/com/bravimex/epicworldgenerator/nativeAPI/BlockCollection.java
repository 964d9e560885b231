/*
 * Fixed set of block-group kinds; WeightedBlockList.addCollection stores one.
 */
package com.bravimex.epicworldgenerator.nativeAPI;

public enum BlockCollection {
    SURFACE, OCEAN, GROUND, RIVER, BEACH, SLABS, STAIRS, FLOWERS, PATH, FARMLAND
}
