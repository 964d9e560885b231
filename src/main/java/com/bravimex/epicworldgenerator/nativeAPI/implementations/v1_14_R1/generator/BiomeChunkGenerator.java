/*
 * Drives the plugin's terrain for one biome with a vanilla overworld noise generator fixed to that
 * single biome. getHeightAt builds or reuses a cached ProtoChunk with only noise filled and reads
 * its surface height. fillAirBelowSurface reads that same cached chunk to copy its air cells into
 * the plugin's chunk, so it does nothing unless getHeightAt built that chunk and it has not been
 * evicted. decorate paints vanilla surface blocks into the plugin's own proto chunk, and
 * applyDecorations runs vanilla features through a DecorationRegion.
 */
package com.bravimex.epicworldgenerator.nativeAPI.implementations.v1_14_R1.generator;

import com.bravimex.epicworldgenerator.LogLevel;
import com.bravimex.epicworldgenerator.nativeAPI.ChunkData;
import com.bravimex.epicworldgenerator.structures.WorldAccess;

import java.util.Arrays;
import java.util.HashMap;

import bravimex.BiomeProvider;
import bravimex.ColumnData;
import bravimex.ErrorReporter;
import bravimex.GeneratedBiome;
import bravimex.MessagePartStrings;
import bravimex.MessageStrings;
import bravimex.NoiseSampler;

import net.minecraft.server.v1_14_R1.BiomeBase;
import net.minecraft.server.v1_14_R1.BiomeLayoutFixedConfiguration;
import net.minecraft.server.v1_14_R1.BlockPosition;
import net.minecraft.server.v1_14_R1.Blocks;
import net.minecraft.server.v1_14_R1.ChunkCoordIntPair;
import net.minecraft.server.v1_14_R1.ChunkProviderGenerate;
import net.minecraft.server.v1_14_R1.GeneratorSettingsOverworld;
import net.minecraft.server.v1_14_R1.HeightMap;
import net.minecraft.server.v1_14_R1.ProtoChunk;
import net.minecraft.server.v1_14_R1.WorldChunkManagerHell;
import net.minecraft.server.v1_14_R1.WorldServer;

import org.bukkit.block.Biome;
import org.bukkit.craftbukkit.v1_14_R1.CraftWorld;
import org.bukkit.craftbukkit.v1_14_R1.block.CraftBlock;

/**
 * A biome's vanilla generator on the 1.14 server: heights from its noise, painting of a chunk, and its vanilla
 * decorations in the provider's decoration region.
 */
public final class BiomeChunkGenerator extends BiomeProvider {
    /**
     * Keyed by "chunkX:chunkZ". The cache is cleared wholesale once it holds more than 50 chunks,
     * so an evicted chunk is rebuilt on its next height query.
     */
    private final HashMap<String, ProtoChunk> chunkCache = new HashMap<>();
    private final ChunkProviderGenerate chunkGenerator;
    private BiomeBase biome;
    private final GeneratedBiome generatedBiome;
    /**
     * One entry per column of a 16×16 chunk, all set to the same biome.
     */
    private final BiomeBase[] biomeArray = new BiomeBase[256];
    private final WorldServer worldServer;

    public BiomeChunkGenerator(final GeneratedBiome generatedBiome, final Biome biome) {
        this.generatedBiome = generatedBiome;
        this.biome = CraftBlock.biomeToBiomeBase(biome);
        // An unknown biome is reported as a user mistake, and construction continues with that
        // null biome.
        if (this.biome == null) {
            new ErrorReporter(MessageStrings.decode("") + biome + MessagePartStrings.decode(""), new Exception(MessageStrings.decode("") + biome + MessagePartStrings.decode("")), LogLevel.USER_MISTAKE);
        }
        Arrays.fill(biomeArray, this.biome);
        worldServer = ((CraftWorld) generatedBiome.getWorld().getBukkitWorld()).getHandle();
        // A fixed biome layout makes the vanilla generator see this one biome everywhere.
        chunkGenerator = new ChunkProviderGenerate(worldServer, new WorldChunkManagerHell(new BiomeLayoutFixedConfiguration().a(this.biome)), new GeneratorSettingsOverworld());
    }

    @Override
    public float getHeightAt(ColumnData columnData, NoiseSampler noiseSampler, int x, int z, float n, float n2, float n3) {
        try {
            // Shifting by 4 floors toward negative infinity, so x = -1 gives chunk -1 and x = 17
            // gives chunk 1.
            int cx = x >> 4;
            int cz = z >> 4;
            String code = cx + ":" + cz;
            ProtoChunk protoChunk = chunkCache.get(code);
            if (protoChunk == null) {
                protoChunk = new ProtoChunk(new ChunkCoordIntPair(cx, cz), null);
                protoChunk.a(biomeArray);
                chunkGenerator.buildNoise(worldServer, protoChunk);
                // The check runs before the put. With 51 chunks cached, the next new chunk clears
                // the map and leaves only itself.
                if (chunkCache.size() > 50)
                    chunkCache.clear();
                chunkCache.put(code, protoChunk);
            }
            return protoChunk.a(HeightMap.Type.WORLD_SURFACE, x, z);
        } catch (Exception ex) {
            // Any failure is reported as a bug, and the height falls back to 60 below.
            new ErrorReporter(MessageStrings.decode("") + generatedBiome.getName() + MessagePartStrings.decode("") + biome + MessageStrings.decode("") + worldServer, ex, LogLevel.BUG);
        }
        return 60;
    }

    @Override
    public void fillAirBelowSurface(ChunkData chunkData, NoiseSampler noiseSampler, ColumnData columnData, int x, int z, int xLocal, int zLocal, int maxY) {
        // Only looks in the cache and never builds, so an evicted or never-built chunk leaves the
        // plugin chunk unchanged.
        ProtoChunk chunk = chunkCache.get((x >> 4) + ":" + (z >> 4));
        if (chunk != null) {
            // Scans from y 0 up to the lower of maxY and that column's surface height. Air cells
            // are copied as air, and all other cells are left as they are.
            for (int i = 0, max = Math.min(maxY, chunk.a(HeightMap.Type.WORLD_SURFACE, xLocal, zLocal)); i < max; i++) {
                if (chunk.getType(new BlockPosition(xLocal, i, zLocal)).getBlock() == Blocks.AIR) {
                    chunkData.setBlockMaterial(xLocal, i, zLocal, org.bukkit.Material.AIR);
                }
            }
        }
    }

    // Paints the chunk with this biome's surface
    @Override
    public void decorate(int chunkX, int chunkZ, ChunkData chunkData, int x, int z) {
        // chunkData must be a ProtoChunkWrapper. The biome array is set before buildBase, which
        // paints the surface by the chunk's biomes.
        ProtoChunk chunk = ((ProtoChunkWrapper) chunkData).getProtoChunk();
        chunk.a(biomeArray);
        chunkGenerator.buildBase(chunk);
    }

    @Override
    public void applyDecorations(WorldAccess access, int chunkX, int chunkZ) {
        // The access must be a DecorationRegion; vanilla features are added through its wrapped
        // region access.
        chunkGenerator.addDecorations(((DecorationRegion) access).getAccess());
    }
}
