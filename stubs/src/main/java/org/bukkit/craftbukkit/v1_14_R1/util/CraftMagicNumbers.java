// Stand-in for CraftBukkit 1.14's material mapping: one server block per Bukkit block material, by name.
package org.bukkit.craftbukkit.v1_14_R1.util;

import java.util.Locale;

import net.minecraft.server.v1_14_R1.Block;

import org.bukkit.Material;

public final class CraftMagicNumbers {
    private CraftMagicNumbers() {
    }

    public static Block getBlock(Material material) {
        if (material == null || !material.isBlock()) {
            return null;
        }
        return Block.register(material.name().toLowerCase(Locale.ROOT), material.isSolid(),
                material == Material.WATER || material == Material.LAVA);
    }

    public static Material getMaterial(Block block) {
        return Material.getMaterial(block.getName().toUpperCase(Locale.ROOT));
    }
}
