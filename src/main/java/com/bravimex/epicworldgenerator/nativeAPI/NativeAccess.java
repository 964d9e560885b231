/*
 * Defines the version-neutral surface the generator uses to reach server internals: block
 * placement with and without updates, tile-entity NBT, biome lookups, chunk-data and block-store
 * factories, generator injection and JSON conversion. A server-specific subclass such as
 * NMSImplementation supplies the abstract methods, and the few concrete ones here build on those
 * or on the Bukkit API.
 */
package com.bravimex.epicworldgenerator.nativeAPI;

import com.bravimex.epicworldgenerator.structures.BlockStore;
import com.bravimex.epicworldgenerator.structures.WorldAccess;

import java.io.BufferedReader;

import bravimex.BiomeProvider;
import bravimex.ChunkManager;
import bravimex.GeneratedBiome;
import bravimex.GeneratorWorld;
import bravimex.TerrainGenerator;
import bravimex.WorldTemplate;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Biome;
import org.bukkit.block.Block;

public abstract class NativeAccess {

    public abstract  void reset();

    public abstract void setBlockWithUpdate(World world, Material material, byte material_data, int x, int y, int z);

    public abstract void setPersistentBlock(World world, Material material, byte material_data, int x, int y, int z);

    public abstract WorldAccess getWorldAccess(World world);

    public abstract void setBlockRaw(World world, int x, int y, int z,Material material,boolean applyPhysics);

    public abstract void injectChunkGenerator(GeneratorWorld generatorWorld, World world);

    public abstract ChunkData createEmptyChunkData();

    public abstract GeneratedBiome getBiomeData(World world, int x, int z);

    @Deprecated
    public abstract int getBiomeId(Biome biome);

    public abstract ChunkData createChunkData(int x, int z);

    public abstract int getWorldBorderSize(World world);

    public abstract ChunkManager getBiomeSource(World world);

    public abstract BlockStore createBlockStore();

    public abstract BiomeProvider createBiomeSettings(GeneratedBiome generatedBiome, Biome biome);

    public abstract WorldTemplate getBlockEntityReader(String gamedata, World world);

    @Deprecated
    public abstract void markChunkDirty(World world, int x, int y, int z, int size);

    public abstract String getTileEntityData(Block block);

    public abstract void setTileEntityData(World world, int x, int y, int z, String structure);

    public abstract TerrainGenerator getChunkDataProvider(GeneratorWorld generatorWorld);

    public abstract Biome getBiomeByName(String name);

    @Deprecated
    public abstract Biome getBiomeById(int id);

    public abstract boolean hasCustomGenerator(World world);

    public abstract String toJson(Object object);

    /**
     * Returns an empty string unless a subclass overrides it.
     */
    public String toJsonTyped(Object object, Class<?> clazz){return ""; }

    public abstract <T> T fromJson(String json, Class<T> clazz);

    public abstract <T> T fromJsonReader(BufferedReader reader, Class<T> clazz);

    /**
     * Delegates the search to the ChunkManager that getBiomeSource returns for the same world.
     */
    public Location getBlockLocation(String nbt, World world, int x, int y, int z){
        return getBiomeSource(world).findLocation(world, nbt, x,y,z);
    }

    /**
     * Goes through the Bukkit API only, so it does not depend on which generator the world uses.
     */
    public Material getBlockType(World world, int x, int y, int z){
        return world.getBlockAt(x,y,z).getType();
    }

    /**
     * Always false in this base class.
     */
    public boolean isBlockEmpty(World world, int x, int y, int z){
        return false;
    }

    /**
     * Same backward, alternating XOR walk as ChunkData.decodeString, with d0 on the last
     * character, but with its own key values.
     */
    public static String decodeString(String value) {
        final int l = value.length();
        final char clocal[] = new char[l];
        final int c0 = 1 << 3 ^ 1;

        final int d1 = 3 ^ 5;
        final int d0 = 4 << 4 ^ 4 << 1;

        for (int i = l - 1; i >= 0; ) {
            clocal[i] = (char) (value.charAt(i--) ^ d0);
            if (i < 0) break;
            clocal[i] = (char) (value.charAt(i--) ^ d1);
        }
        return new String(clocal);
    }
}
