/*
 * Per-world generator state around a Bukkit World. It holds WorldSettings seeded with the world's
 * environment and a fixed-size biome registry. prepare must run before biomes are looked up: it
 * resets the registry, builds each built-in biome, then locks the registry.
 */
package bravimex;

import com.bravimex.epicworldgenerator.EpicWorldGenerator;

import java.io.File;

import org.bukkit.World;
import org.bukkit.WorldType;

public abstract class GeneratorWorld {
    /**
     * Capacity of the biome array; biomeCount says how many leading slots are filled.
     */
    public static final int MAX_BIOMES = 256;

    private final World world;
    private final WorldSettings settings;
    private GeneratedBiome[] biomes;
    private int biomeCount;
    private boolean locked;

    public GeneratorWorld(World world) {
        this.world = world;
        this.settings = new WorldSettings();
        this.settings.setEnvironment(world.getEnvironment());
    }

    public abstract boolean isNether();

    // Builds the biome registry: each built-in biome registers itself into getBiomes() (GeneratedBiome.init), then the registry is locked
    public void prepare() {
        // Unlocking first makes isRegistered accept every biome while the built-ins are
        // constructed.
        this.locked = false;
        this.biomes = new GeneratedBiome[MAX_BIOMES];
        this.biomeCount = 0;
        new ForestWorldType(this);
        new DeepOceanBiome(this);
        new CustomBiomeType(this);
        new DesertWorldPreset(this);
        this.locked = true;
    }

    public boolean isRegistered(GeneratedBiome biome) {
        // While unlocked, as during prepare, every biome counts as registered.
        if (!this.locked) {
            return true;
        }
        // Compares by identity and looks only at the first biomeCount slots.
        for (int i = 0; i < this.biomeCount; i++) {
            if (this.biomes[i] == biome) {
                return true;
            }
        }
        return false;
    }

    public boolean isLocked() {
        return this.locked;
    }

    public GeneratedBiome[] getBiomes() {
        return this.biomes;
    }

    public int getBiomeCount() {
        return this.biomeCount;
    }

    public void setBiomeCount(int biomeCount) {
        this.biomeCount = biomeCount;
    }

    public boolean isFlat() {
        return this.world.getWorldType() == WorldType.FLAT;
    }

    public TerrainGenerator getTerrainGenerator() {
        // Asked of the native bridge on every call; nothing is cached here.
        return EpicWorldGenerator.getNativeBridge().getChunkDataProvider(this);
    }

    public World getBukkitWorld() {
        return this.world;
    }

    public World getWorld() {
        return getBukkitWorld();
    }

    public WorldSettings getSettings() {
        return this.settings;
    }

    public String getWorldName() {
        return this.world.getName();
    }

    public File getDataFolder() {
        return this.world.getWorldFolder();
    }
}
