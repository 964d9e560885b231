/*
 * Stores one 16x16x256 chunk of generated blocks as a flat Material array, with two per-column
 * height maps that setBlockMaterial keeps current on every write. The generator also attaches
 * biome, noise, settings and block-collection data. The block index is x<<12 | z<<8 | y, so y
 * varies fastest and there are 65536 slots, while the column index for the height and biome arrays
 * is z*16+x. Unset slots read as AIR. Only heightMap, materials and noise are non-transient, so
 * Java serialization writes only those.
 */
package com.bravimex.epicworldgenerator.nativeAPI;

import java.io.Serializable;
import java.util.HashMap;

import bravimex.BlockEntry;
import bravimex.GeneratedBiome;
import bravimex.GeneratorSettings;
import bravimex.StringDecoder;
import bravimex.TextDecoder;

import org.bukkit.Material;
import org.bukkit.block.data.BlockData;

public abstract class ChunkData implements Serializable {

    /**
     * Per-column highest y holding anything but air or the plants lily pad, grass, fern and dead
     * bush; 0 also marks a column with nothing below.
     */
    public final int[] heightMap;
    /**
     * Per-column highest y holding a solid material, so water and plants never raise it.
     */
    public final transient int[] heightMapOcean;
    private final Material[] materials;
    private final transient Material defaultMaterial;
    private transient GeneratorSettings settings;
    private transient float biomeStrength;
    /**
     * Keyed by "x:z" strings, e.g. x=3, z=7 gives "3:7"; a second put for the same column replaces
     * the first.
     */
    public final transient HashMap<String, BlockCollection> blockCollectionTypeMap = new HashMap<>();
    public final transient HashMap<String, Integer> blockCollectionGroupNumber = new HashMap<>();
    private transient GeneratedBiome[] biomeData;
    private float[] noise;


    public ChunkData() {
        materials = new Material[16 * 16 * 256];
        defaultMaterial = Material.AIR;
        heightMap = new int[256];
        heightMapOcean = new int[256];
    }

    /**
     * Same layout as the write path: x=1, z=2, y=64 gives 4096+512+64 = 4672.
     */
    public Material getMaterial(int x, int y, int z) {
        return getMaterialAt((x << 8 << 4) | (z << 8) | (y));
    }

    /**
     * Always 0 here; this class stores no block data.
     */
    @Deprecated
    public byte getBlockDataValue(int x, int y, int z){
        return 0;
    }

    /**
     * The BlockData argument is dropped here, so only the material is stored unless a subclass
     * overrides this.
     */
    public void setBlockWithData(int x, int y, int z, Material material, BlockData blockData){
        setBlockMaterial(x,y,z,material);
    }

    /**
     * cX and cZ are subtracted first, turning world block coordinates into chunk-local ones; an
     * index outside 0..65535 reads as AIR instead of throwing.
     */
    public Material getMaterialRelative(int x, int y, int z, int cX, int cZ) {
        int index = ((x - cX) << 12) | ((z - cZ) << 8) | (y);
        if (index < 0||index>=materials.length){
            return Material.AIR;
        }
        return getMaterialAt(index);
    }

    @Deprecated
    public int getBlockIdRelative(int x, int y, int z, int cX, int cZ) {
        int index = ((x - cX) << 12) | ((z - cZ) << 8) | (y);
        if (index < 0||index>=materials.length){
            return 0;
        }
        return getMaterialAt(index).getId();
    }

    public void setBlockData(int x, int y, int z, BlockEntry blockEntry) {
        if (blockEntry.blockData != null) {
            setBlockWithData(x, y, z, blockEntry.type,blockEntry.blockData);
        } else {
            setBlockMaterial(x, y, z, blockEntry.type);
        }
    }

    /**
     * The height maps are updated before the material is stored; the downward scans start at y-1,
     * so the cell being written is never read.
     */
    public void setBlockMaterial(int x, int y, int z, Material material) {

        if (heightMap[((z << 4)) + (x)] < y && material != Material.AIR && material != Material.LILY_PAD && material != Material.GRASS && material != Material.FERN && material != Material.DEAD_BUSH) {
            heightMap[((z << 4)) + (x)] = y;
        }
        if (material == null) {
            System.out.println(TextDecoder.decode(""));
        }
        if (heightMapOcean[((z << 4)) + (x)] < y && material.isSolid()) {
            heightMapOcean[((z << 4)) + (x)] = y;
        }

        // Clearing the current top to AIR searches down for the next non-air cell: with stone at
        // 69 and the top at 70, writing AIR at 70 sets the height to 69, and an all-air column
        // ends at 0.
        if (y == heightMap[((z << 4)) + (x)] && y > 0 && material == Material.AIR) {
            int loop = y - 1;
            while (loop > 0 && getMaterial(x, loop, z) == Material.AIR) {
                loop -= 1;
            }
            heightMap[((z << 4)) + (x)] = loop;
        }

        // Same rescan for the solid-only map, triggered by any non-solid material, such as water,
        // written at the current solid top.
        if (y == heightMapOcean[((z << 4)) + (x)] && y > 0 && !material.isSolid()) {
            int loop = y - 1;
            while (loop > 0 && !getMaterial(x, loop, z).isSolid()) {
                loop -= 1;
            }
            heightMapOcean[((z << 4)) + (x)] = loop;
        }

        if (x <= 16 && x >= 0 && y <= 255 && y >= 0 && z <= 16 && z >= 0) {
            setMaterialAt((x << 8 << 4) | (z << 8) | (y), material);
        } else {
            System.out.print(StringDecoder.decode(""));
            throw new IndexOutOfBoundsException(TextDecoder.decode("") + x + StringDecoder.decode("") + y + TextDecoder.decode("") + z);
        }
    }

    public int getHeight(int x, int z) {
        return heightMap[((z << 4)) + (x)];
    }

    /**
     * A null material leaves the slot untouched.
     */
    private void setMaterialAt(int index, Material material) {
        if(index>=0&&index<materials.length){
            if(material==null)return;
            materials[index] = material;
        }else{
            System.out.print(StringDecoder.decode(""));
            throw new IndexOutOfBoundsException(TextDecoder.decode(""));
        }
    }

    public Material getMaterialAt(int index) {
        if(index<0||index>=65536)throw new IndexOutOfBoundsException(StringDecoder.decode(""));
        Material m;
        if((m = materials[index])!=null){
            return m;
        }
        return defaultMaterial;
    }

    public void setSettings(GeneratorSettings settings) {
        this.settings = settings;
    }

    public GeneratorSettings getSettings() {
        return settings;
    }

    public void putBlockCollectionType(int x, int z, BlockCollection blockCollection) {
        this.blockCollectionTypeMap.put(x + ":" + z, blockCollection);
    }

    public void putBlockCollectionGroup(int x, int z, BlockCollection blockCollection, int groupNumber) {
        putBlockCollectionType(x, z, blockCollection);
        blockCollectionGroupNumber.put(x + ":" + z, groupNumber);
    }

    public GeneratedBiome getBiome(int x, int z) {
        return this.biomeData[((z << 4)) + (x)];
    }

    public void setBiomeData(GeneratedBiome[] biomeMap) {
        this.biomeData = biomeMap;
    }

    public GeneratedBiome[] getBiomeData() {
        return biomeData;
    }

    public Material[] getMaterials(){
        return this.materials;
    }

    /**
     * Moves the column surface to yPos. Above the current height it fills STONE from yPos down.
     * Otherwise it writes AIR from the old height down to yPos+1. Height 60 with yPos 64 turns
     * cells 64..61 to stone. Height 70 with yPos 64 clears 70..65, and each clear rescans, so the
     * height ends at 64 if that cell is non-air.
     */
    public void fillColumn(int x, int z, int yPos) {
        int middle = heightMap[((z << 4)) + (x)];
        int start = Math.min(yPos, middle);
        int end = Math.max(yPos, middle);
        Material state = yPos > middle ? Material.STONE : Material.AIR;
        for (int i = end; i > start; i--)
            setBlockMaterial(x, i, z, state);
    }

    public float getBiomeStrength() {
        return biomeStrength;
    }

    public void setBiomeStrength(float biomeStrength) {
        this.biomeStrength = biomeStrength;
    }

    public float[] getNoise() {
        return noise;
    }

    public void setNoise(float[] noise) {
        this.noise = noise;
    }

    /**
     * Rebuilds the string from its last character to its first, XOR-ing characters alternately
     * with d0 and d1; the last character always takes d0.
     */
    public static String decodeString(String value) {
        final int l = value.length();
        final char clocal[] = new char[l];
        final int c0 = 5 << 4;

        final int d1 = 1 << 3;
        final int d0 = 3 << 3 ^ (2 ^ 5);

        for (int i = l - 1; i >= 0; ) {
            clocal[i] = (char) (value.charAt(i--) ^ d0);
            if (i < 0) break;
            clocal[i] = (char) (value.charAt(i--) ^ d1);
        }
        return new String(clocal);
    }
}
