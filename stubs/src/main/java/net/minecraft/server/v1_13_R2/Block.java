// Stand-in for the 1.13 server's block type: one per Bukkit block material, with its default state. A block's id is its
// material's id; a combined id carries legacy data in its high bits.
package net.minecraft.server.v1_13_R2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Block {
    private static final List<Block> BY_ID = new ArrayList<>();
    private static final Map<String, Block> BY_NAME = new HashMap<>();

    static {
        for (org.bukkit.Material material : org.bukkit.Material.values()) {
            while (BY_ID.size() < material.getId()) {
                BY_ID.add(null);
            }
            if (material.isBlock()) {
                Block block = new Block(material.name().toLowerCase(Locale.ROOT), material.isSolid(), material == org.bukkit.Material.WATER || material == org.bukkit.Material.LAVA);
                BY_ID.add(block);
                BY_NAME.put(block.name, block);
            } else {
                BY_ID.add(null);
            }
        }
    }

    private final String name;
    private final boolean solid;
    private final boolean fluid;
    private final IBlockData blockData;

    protected Block(String name, boolean solid, boolean fluid) {
        this.name = name;
        this.solid = solid;
        this.fluid = fluid;
        this.blockData = new IBlockData(this);
    }

    // The block of a name ("stone"), null when there is none.
    public static Block getByName(String name) {
        return BY_NAME.get(name);
    }

    // The default state of the block whose id is in the low 12 bits (the legacy data above is not kept).
    public static IBlockData getByCombinedId(int combinedId) {
        int id = combinedId & 4095;
        Block block = id < BY_ID.size() ? BY_ID.get(id) : null;
        return (block == null ? BY_NAME.get("air") : block).getBlockData();
    }

    public IBlockData getBlockData() {
        return blockData;
    }

    public String getName() {
        return name;
    }

    public boolean isSolid() {
        return solid;
    }

    public boolean isFluid() {
        return fluid;
    }

    public boolean isAir() {
        return name.endsWith("air");
    }
}
