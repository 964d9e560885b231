/*
 * Produces terrain heights and decorations for one fixed vanilla biome by running the server's own
 * overworld generator over proto chunks that exist only to be sampled. getHeightAt generates a
 * proto chunk for the column's chunk, or reuses one from a small cache keyed "cx:cz", and reads
 * its surface height map. fillAirBelowSurface copies air from that cached chunk into the plugin's
 * chunk data, so it only acts after getHeightAt has cached the same chunk. decorate and
 * applyDecorations hand the plugin's chunk and region wrappers back to the same vanilla generator.
 */
package com.bravimex.epicworldgenerator.nativeAPI.implementations.v1_13_R2_2.generator;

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

import net.minecraft.server.v1_13_R2.BiomeBase;
import net.minecraft.server.v1_13_R2.BiomeLayoutFixedConfiguration;
import net.minecraft.server.v1_13_R2.BlockPosition;
import net.minecraft.server.v1_13_R2.ChunkProviderGenerate;
import net.minecraft.server.v1_13_R2.GeneratorSettingsOverworld;
import net.minecraft.server.v1_13_R2.HeightMap;
import net.minecraft.server.v1_13_R2.Material;
import net.minecraft.server.v1_13_R2.ProtoChunk;
import net.minecraft.server.v1_13_R2.RegionLimitedWorldAccess;
import net.minecraft.server.v1_13_R2.SeededRandom;
import net.minecraft.server.v1_13_R2.WorldChunkManagerHell;
import net.minecraft.server.v1_13_R2.WorldServer;

import org.bukkit.Bukkit;
import org.bukkit.block.Biome;
import org.bukkit.craftbukkit.v1_13_R2.CraftWorld;
import org.bukkit.craftbukkit.v1_13_R2.block.CraftBlock;

public final class BiomeChunkGenerator extends BiomeProvider {
    /**
     * getHeightAt fills this map and fillAirBelowSurface only reads it.
     */
    private final HashMap<String, ProtoChunk> chunkCache = new HashMap<>();
    private final ChunkProviderGenerate chunkGenerator;
    private BiomeBase biome;
    private final GeneratedBiome generatedBiome;
    /**
     * One entry per column of a 16x16 chunk, all holding the same biome, so decorate sees a
     * uniform biome.
     */
    private final BiomeBase[] biomeArray = new BiomeBase[256];
    private final WorldServer worldServer;


    public BiomeChunkGenerator(final GeneratedBiome generatedBiome, final Biome biome) {
        this.generatedBiome = generatedBiome;
        try {
            // If conversion throws, the exception is printed, this.biome stays null, and
            // construction still carries on.
            this.biome = CraftBlock.biomeToBiomeBase(biome);
            if (this.biome == null) {
                new ErrorReporter((MessageStrings.decode("") + biome + MessagePartStrings.decode("")), new Exception(MessageStrings.decode("") + biome + MessagePartStrings.decode("")), LogLevel.USER_MISTAKE);
            }
            Arrays.fill(biomeArray, this.biome);
        } catch (Exception e) {
            e.printStackTrace();

        }
        WorldChunkManagerHell biomeSource = new WorldChunkManagerHell(new BiomeLayoutFixedConfiguration().a(this.biome));

        // The world must already be loaded under the configured name, since the lookup result is
        // cast and dereferenced here.
        worldServer = ((CraftWorld) Bukkit.getWorld(generatedBiome.getWorld().getWorldName())).getHandle();
        chunkGenerator = new ChunkProviderGenerate(worldServer, biomeSource, new GeneratorSettingsOverworld());
    }

    @Override
    public float getHeightAt(ColumnData columnData, NoiseSampler noiseSampler, int x, int z, float n, float n2, float n3) {
        try {
            // The arithmetic shift rounds toward negative infinity, so block x = -1 maps to chunk
            // -1 and x = 37 maps to chunk 2.
            int cx = x >> 4;
            int cz = z >> 4;
            ProtoChunk protoChunk;
            String code = cx + ":" + cz;
            if (!chunkCache.containsKey(code)) {
                protoChunk = new ProtoChunk(cx, cz, null);
                chunkGenerator.a(cx, cz, protoChunk);
                // This bounds memory: with 50 entries the put makes 51, and the next miss sees 51
                // > 50, clears everything and starts again at one entry.
                if (chunkCache.size() > 50)
                    chunkCache.clear();

                chunkCache.put(code, protoChunk);
            } else {
                protoChunk = chunkCache.get(code);
            }
            return protoChunk.a(HeightMap.Type.WORLD_SURFACE, x, z);
        } catch (Exception ex) {

            new ErrorReporter((MessageStrings.decode("")) + generatedBiome.getName() + MessagePartStrings.decode("") + biome + MessageStrings.decode("") + worldServer, ex, LogLevel.BUG);
        }
        // Fallback height, returned after the error is reported, when generation or the height
        // lookup throws.
        return 60;
    }

    @Override
    public void fillAirBelowSurface(ChunkData chunkData, NoiseSampler noiseSampler, ColumnData
            columnData, int x, int z, int xLocal, int zLocal, int maxY) {


        // Same key format as getHeightAt. If the chunk was never cached, or the cache was cleared
        // since, nothing is changed.
        String code = (x >> 4) + ":" + (z >> 4);
        if (chunkCache.containsKey(code)) {
            ProtoChunk chunk = chunkCache.get(code);
            // Scans from y = 0 up to the lower of maxY and the proto chunk's surface height at the
            // local column; for example, maxY 80 and surface 64 checks y 0 to 63.
            for (int i = 0, max = Math.min(maxY, chunk.a(HeightMap.Type.WORLD_SURFACE, xLocal, zLocal)); i < max; i++) {
                if (chunk.getType(new BlockPosition(xLocal, i, zLocal)).getMaterial() == Material.AIR) {
                    chunkData.setBlockMaterial(xLocal, i, zLocal, org.bukkit.Material.AIR);
                }
            }
        }
    }

    @Override
    public void decorate(int chunkX, int chunkZ, ChunkData chunkData, int x, int z) {
        SeededRandom random = new SeededRandom();
        random.a(chunkX, chunkZ);
        // chunkData must be a ProtoChunkWrapper, otherwise the cast throws ClassCastException.
        ProtoChunk chunk = ((ProtoChunkWrapper) chunkData).getProtoChunk();

        // Passes the world's configured sea level.
        chunkGenerator.a(chunk, this.biomeArray, random, generatedBiome.getWorld().getSettings().getSeaLevel());
    }

    @Override
    public void applyDecorations(WorldAccess access, int chunkX, int chunkZ) {
        // Only accepts a DeferredRegionWriter; any other WorldAccess fails the cast.
        RegionLimitedWorldAccess regionLimitedWorldAccess = ((DeferredRegionWriter) access).getAccess();
        chunkGenerator.addDecorations(regionLimitedWorldAccess);
    }


}
