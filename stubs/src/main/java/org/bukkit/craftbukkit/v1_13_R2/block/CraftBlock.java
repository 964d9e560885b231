// Stand-in for the 1.13 CraftBukkit block helpers: Bukkit biome to server biome and back, through the biome registry.
package org.bukkit.craftbukkit.v1_13_R2.block;

import java.util.Locale;

import net.minecraft.server.v1_13_R2.BiomeBase;
import net.minecraft.server.v1_13_R2.IRegistry;
import net.minecraft.server.v1_13_R2.MinecraftKey;

import org.bukkit.block.Biome;

public class CraftBlock {
    public static BiomeBase biomeToBiomeBase(Biome biome) {
        return biome == null ? null : IRegistry.BIOME.get(new MinecraftKey(biome.name().toLowerCase(Locale.ROOT)));
    }

    public static Biome biomeBaseToBiome(BiomeBase base) {
        return base == null ? null : Biome.valueOf(IRegistry.BIOME.getKey(base).getKey().toUpperCase(Locale.ROOT));
    }
}
