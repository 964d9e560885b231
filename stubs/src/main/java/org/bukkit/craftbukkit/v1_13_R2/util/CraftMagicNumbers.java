// Stand-in for the 1.13 CraftBukkit material table: Bukkit material to server block and back (by name).
package org.bukkit.craftbukkit.v1_13_R2.util;

import java.util.Locale;

import net.minecraft.server.v1_13_R2.Block;

import org.bukkit.Material;

public final class CraftMagicNumbers {
    private CraftMagicNumbers() {
    }

    // The block of a material, null for a material that is no block (an item).
    public static Block getBlock(Material material) {
        return material == null ? null : Block.getByName(material.name().toLowerCase(Locale.ROOT));
    }

    public static Material getMaterial(Block block) {
        return Material.valueOf(block.getName().toUpperCase(Locale.ROOT));
    }
}
