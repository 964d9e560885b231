// Stand-in for CraftBukkit 1.15's block helpers: Bukkit biomes to and from server biomes (by name).
package org.bukkit.craftbukkit.v1_15_R1.block;

import java.util.Locale;

import net.minecraft.server.v1_15_R1.BiomeBase;
import net.minecraft.server.v1_15_R1.IRegistry;
import net.minecraft.server.v1_15_R1.MinecraftKey;

import org.bukkit.block.Biome;

public class CraftBlock {
    public static BiomeBase biomeToBiomeBase(Biome biome) {
        return biome == null ? null : IRegistry.BIOME.get(new MinecraftKey(biome.name().toLowerCase(Locale.ROOT)));
    }

    // The Bukkit biome of a server biome; null for none, or one Bukkit does not name.
    public static Biome biomeBaseToBiome(BiomeBase base) {
        MinecraftKey key = base == null ? null : IRegistry.BIOME.getKey(base);
        if (key == null) {
            return null;
        }
        for (Biome biome : Biome.values()) {
            if (biome.name().equalsIgnoreCase(key.getKey())) {
                return biome;
            }
        }
        return null;
    }
}
