// Stand-in for CraftBukkit 1.14's world: the Bukkit world over a 1.14 WorldServer. Its blocks and biomes are the
// HostWorld's; a chunk loaded for the first time runs the server's chunk pipeline and is copied in.
package org.bukkit.craftbukkit.v1_14_R1;

import java.io.File;

import net.minecraft.server.v1_14_R1.BiomeBase;
import net.minecraft.server.v1_14_R1.BlockPosition;
import net.minecraft.server.v1_14_R1.Blocks;
import net.minecraft.server.v1_14_R1.ChunkStatus;
import net.minecraft.server.v1_14_R1.IBlockData;
import net.minecraft.server.v1_14_R1.ProtoChunk;
import net.minecraft.server.v1_14_R1.WorldServer;

import org.bukkit.Material;
import org.bukkit.WorldType;
import org.bukkit.block.Biome;
import org.bukkit.craftbukkit.v1_14_R1.block.CraftBlock;
import org.bukkit.craftbukkit.v1_14_R1.util.CraftMagicNumbers;
import org.bukkit.host.HostBlockData;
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
        ProtoChunk proto = handle.getChunkProvider().playerChunkMap.bringTo(chunkX, chunkZ, ChunkStatus.FULL);
        for (int x = 0; x < 16; x++) {
            for (int z = 0; z < 16; z++) {
                for (int y = 0; y < 256; y++) {
                    IBlockData state = proto.getType(new BlockPosition(x, y, z));
                    if (state.getBlock() != Blocks.AIR) {
                        store((chunkX << 4) + x, y, (chunkZ << 4) + z, state);
                    }
                }
                BiomeBase[] biomes = proto.getBiomeIndex();
                Biome biome = biomes == null ? null : CraftBlock.biomeBaseToBiome(biomes[z << 4 | x]);
                if (biome != null) {
                    setBiome((chunkX << 4) + x, (chunkZ << 4) + z, biome);
                }
            }
        }
    }

    // Writes a block of the server into this world's blocks.
    public void store(int x, int y, int z, IBlockData state) {
        Material material = CraftMagicNumbers.getMaterial(state.getBlock());
        if (material != null) {
            // Only the material is kept: the server state's properties (facing, layers and so on)
            // are dropped for the material's defaults, whereas CraftBukkit's world reads the
            // block's full server state.
            setBlock(x, y, z, HostBlockData.of(material), (byte) 0);
        }
    }
}
