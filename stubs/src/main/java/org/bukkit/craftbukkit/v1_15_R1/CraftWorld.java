// Stand-in for CraftBukkit 1.15's world: the Bukkit world over a 1.15 WorldServer. It keeps the blocks of finished
// chunks (as the host's world does); the server reads and writes them through getState/setState. A chunk loaded for
// the first time runs the server's chunk pipeline, and its blocks and biomes are stored here.
package org.bukkit.craftbukkit.v1_15_R1;

import java.io.File;

import net.minecraft.server.v1_15_R1.BiomeStorage;
import net.minecraft.server.v1_15_R1.BlockPosition;
import net.minecraft.server.v1_15_R1.Blocks;
import net.minecraft.server.v1_15_R1.ChunkStatus;
import net.minecraft.server.v1_15_R1.IBlockData;
import net.minecraft.server.v1_15_R1.ProtoChunk;
import net.minecraft.server.v1_15_R1.WorldServer;

import org.bukkit.WorldType;
import org.bukkit.block.Biome;
import org.bukkit.craftbukkit.v1_15_R1.block.CraftBlock;
import org.bukkit.craftbukkit.v1_15_R1.block.data.CraftBlockData;
import org.bukkit.host.HostWorld;

public class CraftWorld extends HostWorld {
    private final WorldServer handle;

    public CraftWorld(WorldServer handle, String name, Environment environment, File folder) {
        super(name, handle.getSeed(), environment, WorldType.NORMAL, folder);
        this.handle = handle;
    }

    public WorldServer getHandle() {
        return handle;
    }

    @Override
    protected void generateChunk(int chunkX, int chunkZ) {
        handle.getChunkProvider().playerChunkMap.bringTo(chunkX, chunkZ, ChunkStatus.FULL);
    }

    // Stores a finished chunk's blocks and the biomes of its columns (the cells at y 0).
    public void store(ProtoChunk chunk) {
        int baseX = chunk.getPos().d();
        int baseZ = chunk.getPos().e();
        for (int x = 0; x < 16; x++) {
            for (int z = 0; z < 16; z++) {
                for (int y = 0; y < 256; y++) {
                    IBlockData state = chunk.getType(new BlockPosition(x, y, z));
                    if (state.getBlock() != Blocks.AIR) {
                        setState(baseX + x, y, baseZ + z, state);
                    }
                }
                BiomeStorage biomes = chunk.getBiomeIndex();
                Biome biome = biomes == null ? null : CraftBlock.biomeBaseToBiome(biomes.getBiome(x >> 2, 0, z >> 2));
                if (biome != null) {
                    setBiome(baseX + x, baseZ + z, biome);
                }
            }
        }
    }

    // The server's state of the block in this world.
    public IBlockData getState(int x, int y, int z) {
        return CraftBlockData.newData(null, getBlockData(x, y, z).getAsString()).getState();
    }

    public void setState(int x, int y, int z, IBlockData state) {
        setBlock(x, y, z, CraftBlockData.fromData(state), (byte) 0);
    }
}
