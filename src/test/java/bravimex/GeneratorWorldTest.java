package bravimex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bravimex.epicworldgenerator.EpicWorldGenerator;

import java.io.File;

import org.bukkit.World;
import org.bukkit.WorldType;
import org.bukkit.host.HostWorld;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GeneratorWorldTest {

    @TempDir
    File folder;

    // The plug-in as the host loads it (onLoad stops at its hidden Sentry address before instance = this): the biomes ask
    // the instance whether their settings come from disk
    @BeforeEach
    void pluginLoaded() throws Exception {
        Reflection.of(null, EpicWorldGenerator.class).set("instance", new EpicWorldGenerator());
    }

    @AfterEach
    void pluginGone() throws Exception {
        // The instance field is static, so it is cleared before the next test runs.
        Reflection.of(null, EpicWorldGenerator.class).set("instance", null);
    }

    // World init behind the world-type check: the registry makes one generator world per Bukkit world, prepare() registers the four biomes
    @Test
    void worldInitRegistersTheFourBuiltInBiomes() {
        // The class is registered for NORMAL only, which is why the NETHER world below gets null.
        WorldGeneratorRegistry.register(EwgChunkGenerator.class, World.Environment.NORMAL);
        World bukkitWorld = new HostWorld("init", 42L, World.Environment.NORMAL, WorldType.NORMAL, this.folder);
        GeneratorWorld world = WorldGeneratorRegistry.get(bukkitWorld);
        assertTrue(world instanceof EwgChunkGenerator);
        // A second lookup for the same Bukkit world returns the cached generator world, not a new
        // one.
        assertSame(world, WorldGeneratorRegistry.get(bukkitWorld));
        assertNull(WorldGeneratorRegistry.get(new HostWorld("nether", 42L, World.Environment.NETHER, WorldType.NORMAL, this.folder)));

        world.prepare();

        assertTrue(world.isLocked());
        assertEquals(4, world.getBiomeCount());
        // This order fixes ids 0 to 3, which the other tests index by.
        Class<?>[] expected = {ForestWorldType.class, DeepOceanBiome.class, CustomBiomeType.class, DesertWorldPreset.class};
        for (int id = 0; id < 4; id++) {
            GeneratedBiome biome = world.getBiomes()[id];
            assertEquals(expected[id], biome.getClass());
            assertEquals(id, biome.getId());
            assertSame(world, biome.getWorld());
            assertTrue(world.isRegistered(biome));
            assertTrue(biome.getBiomeSettings() != null && biome.getOverlay() != null);
        }
    }

    // Once locked, a biome made later is not registered and leaves the registry as it was
    @Test
    void lockedRegistryIgnoresNewBiomes() {
        GeneratorWorld world = new EwgChunkGenerator(new HostWorld("locked", 7L, World.Environment.NORMAL, WorldType.NORMAL, this.folder));
        world.prepare();
        // A biome constructed after prepare() has locked the registry.
        ForestWorldType late = new ForestWorldType(world);
        assertFalse(world.isRegistered(late));
        assertEquals(4, world.getBiomeCount());
        assertNull(late.getBiomeSettings());
        // The biome array has more slots than biomes, and the slot after the last one stays null.
        assertNull(world.getBiomes()[4]);
    }

    /**
     * The private field lives in the superclass, so the lookup has to walk up the class hierarchy
     * to find it.
     */
    static class Holder {
        private Object hidden = "a";
    }

    static class Child extends Holder {
    }

    // The reflective field access the injections rest on: reads and writes a superclass's private field, and a missing field throws
    @Test
    void reflectionReachesInheritedFieldsAndThrowsOnMissingOnes() {
        Child child = new Child();
        Reflection reflection = Reflection.of(child);
        assertEquals("a", reflection.get("hidden"));
        reflection.set("hidden", "b");
        assertEquals("b", Reflection.of(child, Holder.class).get("hidden", String.class));
        // A field name that matches nothing throws an unchecked RuntimeException.
        assertThrows(RuntimeException.class, () -> reflection.get(""));
        assertThrows(RuntimeException.class, () -> Reflection.ofClass(child, Child.class).setField("", 1));
    }
}
