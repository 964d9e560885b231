// Stand-in for the 1.15 server's block type: a named block with its default state, kept in one registry by name.
package net.minecraft.server.v1_15_R1;

import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

public class Block {
    private static final Map<String, Block> BY_NAME = new ConcurrentHashMap<>();
    private final String name;
    private final int lightEmission;
    // Whether the block stops movement (the host's material says so).
    private final boolean solid;
    private IBlockData blockData;

    protected Block(String name, int lightEmission) {
        this.name = name;
        this.lightEmission = lightEmission;
        org.bukkit.Material material = org.bukkit.Material.getMaterial(name.toUpperCase(java.util.Locale.ROOT));
        this.solid = material != null && material.isSolid();
        this.blockData = new IBlockData(this, new TreeMap<>());
    }

    // The block of that name (without "minecraft:"), made the first time it is asked for.
    public static Block getByName(String name) {
        return BY_NAME.computeIfAbsent(name, Block::create);
    }

    private static Block create(String name) {
        if (name.endsWith("_leaves")) {
            return new BlockLeaves(name);
        }
        if (name.equals("vine")) {
            return new BlockVine(name);
        }
        // Only these three give light here; the server gives light to many more blocks, such as
        // torches.
        return new Block(name, name.equals("lava") || name.equals("glowstone") || name.equals("sea_lantern") ? 15 : 0);
    }

    protected void registerDefaultState(IBlockData state) {
        this.blockData = state;
    }

    public IBlockData getBlockData() {
        return blockData;
    }

    public String getName() {
        return name;
    }

    int getLightEmission() {
        return lightEmission;
    }

    boolean isSolid() {
        return solid;
    }

    boolean isFluid() {
        return name.equals("water") || name.equals("lava");
    }

    @Override
    public String toString() {
        return "Block{minecraft:" + name + "}";
    }
}
