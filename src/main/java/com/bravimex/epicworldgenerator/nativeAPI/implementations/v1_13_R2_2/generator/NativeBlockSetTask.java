/*
 * Holds one block change and, when the Bukkit scheduler runs it, passes the world, coordinates,
 * material and physics flag to the native bridge's setBlockRaw.
 */
package com.bravimex.epicworldgenerator.nativeAPI.implementations.v1_13_R2_2.generator;

import com.bravimex.epicworldgenerator.EpicWorldGenerator;

import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_13_R2.CraftWorld;
import org.bukkit.scheduler.BukkitRunnable;

final class NativeBlockSetTask extends BukkitRunnable {

    private final CraftWorld world;
    private final Material material;
    private final int x, y, z;
    private final boolean applyPhysics;

    NativeBlockSetTask(CraftWorld world, int x, int y, int z, Material material, boolean applyPhysics) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
        this.material = material;
        this.applyPhysics = applyPhysics;
    }

    @Override
    public void run() {
        // Every field is final and set in the constructor, so each run writes the same block; the
        // bridge is looked up when the task runs, not when it is built.
        EpicWorldGenerator.getNativeBridge().setBlockRaw(world, x, y, z, material, applyPhysics);
    }
}
