// Stand-in for CraftBukkit 1.15's mapping between Bukkit materials and server blocks (by name).
package org.bukkit.craftbukkit.v1_15_R1.util;

import java.util.Locale;

import net.minecraft.server.v1_15_R1.Block;

import org.bukkit.Material;

public class CraftMagicNumbers {
    // The server block of a material, null for a material that is no block.
    public static Block getBlock(Material material) {
        return material == null || !material.isBlock() ? null : Block.getByName(material.name().toLowerCase(Locale.ROOT));
    }

    public static Material getMaterial(Block block) {
        return Material.getMaterial(block.getName().toUpperCase(Locale.ROOT));
    }
}
