// Stand-in for CraftBukkit 1.14's block: the mapping between Bukkit biomes and the server's biomes (by name).
package org.bukkit.craftbukkit.v1_14_R1.block;

import java.util.Locale;

import net.minecraft.server.v1_14_R1.BiomeBase;
import net.minecraft.server.v1_14_R1.IRegistry;
import net.minecraft.server.v1_14_R1.MinecraftKey;

import org.bukkit.block.Biome;

public final class CraftBlock {
    private CraftBlock() {
    }

    public static Biome biomeBaseToBiome(BiomeBase base) {
        if (base == null) {
            return null;
        }
        return Biome.valueOf(base.getName().toUpperCase(Locale.ROOT));
    }

    public static BiomeBase biomeToBiomeBase(Biome biome) {
        if (biome == null) {
            return null;
        }
        return IRegistry.BIOME.get(new MinecraftKey(biome.name().toLowerCase(Locale.ROOT)));
    }
}
