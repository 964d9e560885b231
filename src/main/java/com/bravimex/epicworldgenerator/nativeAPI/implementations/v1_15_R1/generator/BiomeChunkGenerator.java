/*
 * Produces the terrain of one vanilla biome for a generated biome by running the server's
 * overworld noise generator over a biome source made from that biome. getHeightAt builds and
 * caches a vanilla proto chunk for each chunk and reads its world-surface height.
 * fillAirBelowSurface then copies the air gaps of that cached chunk into the plugin's chunk data,
 * so it relies on getHeightAt having run for the same chunk. decorate and applyDecorations run the
 * same generator's noise and decoration passes on the server's own chunk and region.
 */
package com.bravimex.epicworldgenerator.nativeAPI.implementations.v1_15_R1.generator;

import com.bravimex.epicworldgenerator.LogLevel;
import com.bravimex.epicworldgenerator.nativeAPI.ChunkData;
import com.bravimex.epicworldgenerator.structures.WorldAccess;

import java.util.HashMap;

import bravimex.BiomeProvider;
import bravimex.ColumnData;
import bravimex.ErrorReporter;
import bravimex.GeneratedBiome;
import bravimex.MessagePartStrings;
import bravimex.MessageStrings;
import bravimex.NoiseSampler;

import net.minecraft.server.v1_15_R1.BiomeBase;
import net.minecraft.server.v1_15_R1.BiomeLayoutFixedConfiguration;
import net.minecraft.server.v1_15_R1.BlockPosition;
import net.minecraft.server.v1_15_R1.Blocks;
import net.minecraft.server.v1_15_R1.ChunkCoordIntPair;
import net.minecraft.server.v1_15_R1.ChunkProviderGenerate;
import net.minecraft.server.v1_15_R1.GeneratorSettingsOverworld;
import net.minecraft.server.v1_15_R1.HeightMap;
import net.minecraft.server.v1_15_R1.ProtoChunk;
import net.minecraft.server.v1_15_R1.WorldChunkManagerHell;
import net.minecraft.server.v1_15_R1.WorldServer;

import org.bukkit.block.Biome;
import org.bukkit.craftbukkit.v1_15_R1.CraftWorld;
import org.bukkit.craftbukkit.v1_15_R1.block.CraftBlock;

// A biome's vanilla generation: the server's overworld generator over a source of this one vanilla biome
public final class BiomeChunkGenerator extends BiomeProvider {
    /**
     * Holds vanilla chunks keyed by "chunkX:chunkZ", reused while the columns of a chunk are
     * sampled.
     */
    private final HashMap<String, ProtoChunk> chunkCache = new HashMap<>();
    private final ChunkProviderGenerate chunkGenerator;
    private BiomeBase biome;
    private final GeneratedBiome generatedBiome;
    private final WorldServer worldServer;

    public BiomeChunkGenerator(final GeneratedBiome generatedBiome, final Biome biome) {
        this.generatedBiome = generatedBiome;
        this.biome = CraftBlock.biomeToBiomeBase(biome);
        // An unknown biome is reported as a user mistake, and construction still continues.
        if (this.biome == null) {
            new ErrorReporter(MessageStrings.decode("") + biome + MessagePartStrings.decode(""), new Exception(MessageStrings.decode("") + biome + MessagePartStrings.decode("")), LogLevel.USER_MISTAKE);
        }
        // The generator needs the server handle of the world that the generated biome belongs to.
        worldServer = ((CraftWorld) generatedBiome.getWorld().getBukkitWorld()).getHandle();
        // The generator settings are a fresh default object and are not read from the world.
        chunkGenerator = new ChunkProviderGenerate(worldServer, new WorldChunkManagerHell(new BiomeLayoutFixedConfiguration().a(this.biome)), new GeneratorSettingsOverworld());
    }

    // The vanilla terrain of a chunk, kept for the chunks asked for last
    private ProtoChunk vanillaChunk(int chunkX, int chunkZ) {
        // The key has the same form that fillAirBelowSurface rebuilds from block coordinates.
        final String code = chunkX + ":" + chunkZ;
        ProtoChunk protoChunk = chunkCache.get(code);
        if (protoChunk == null) {
            protoChunk = new ProtoChunk(new ChunkCoordIntPair(chunkX, chunkZ), null);
            // Only the noise pass runs on these cached chunks. That is what the height and air
            // reads use.
            chunkGenerator.buildNoise(worldServer, protoChunk);
            // Clearing happens before the put, so the cache peaks at 51 chunks. At 50 entries a
            // miss still adds a 51st; the next miss empties the cache and leaves 1 entry.
            if (chunkCache.size() > 50) {
                chunkCache.clear();
            }
            chunkCache.put(code, protoChunk);
        }
        return protoChunk;
    }

    @Override
    public float getHeightAt(ColumnData columnData, NoiseSampler noiseSampler, int x, int z, float n, float n2, float n3) {
        try {
            // Chunk and local column come from the block position. For example, x = 37 gives chunk
            // 2 and column 5, and x = -1 gives chunk -1 and column 15.
            return vanillaChunk(x >> 4, z >> 4).a(HeightMap.Type.WORLD_SURFACE).a(x & 15, z & 15);
        } catch (Exception ex) {
            // Any failure is reported as a bug, and the column falls back to height 60.
            new ErrorReporter(MessageStrings.decode("") + generatedBiome.getName() + MessagePartStrings.decode("") + biome, ex, LogLevel.BUG);
        }
        return 60;
    }

    @Override
    public void fillAirBelowSurface(ChunkData chunkData, NoiseSampler noiseSampler, ColumnData columnData, int x, int z, int xLocal, int zLocal, int maxY) {
        // Reads the cache only. If getHeightAt has not built this chunk, or the cache was cleared
        // since, no air is carved.
        final ProtoChunk chunk = chunkCache.get((x >> 4) + ":" + (z >> 4));
        if (chunk != null) {
            // Stops at the lower of maxY and the vanilla surface. For example, maxY 70 and surface
            // 64 scans y 0 to 63.
            for (int i = 0, max = Math.min(maxY, chunk.a(HeightMap.Type.WORLD_SURFACE).a(xLocal, zLocal)); i < max; i++) {
                // Only vanilla air becomes air in the chunk data. Solid vanilla blocks leave
                // whatever the plugin placed.
                if (chunk.getType(new BlockPosition(xLocal, i, zLocal)).getBlock() == Blocks.AIR) {
                    chunkData.setBlockMaterial(xLocal, i, zLocal, org.bukkit.Material.AIR);
                }
            }
        }
    }

    // Paints the chunk with the vanilla generator
    @Override
    public void decorate(int chunkX, int chunkZ, ChunkData chunkData, int x, int z) {
        // The chunk data must be the proto-chunk wrapper, because the noise is written straight
        // into its server chunk.
        final ProtoChunk chunk = ((ProtoChunkWrapper) chunkData).getProtoChunk();
        chunkGenerator.buildNoise(worldServer, chunk);
    }

    @Override
    public void applyDecorations(WorldAccess access, int chunkX, int chunkZ) {
        // The access must be a decoration region, and the vanilla decorations run on its
        // underlying region.
        chunkGenerator.addDecorations(((DecorationRegion) access).getAccess());
    }
}
