/*
 * Maps each world environment to a GeneratorWorld class and caches one instance per Bukkit world,
 * created on first request by reflection. Both maps are only touched inside synchronized static
 * methods, so they share the class lock.
 */
package bravimex;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.World;

public class WorldGeneratorRegistry {
    private static final Map<World.Environment, Class<? extends GeneratorWorld>> generators = new HashMap<>();
    private static final Map<World, GeneratorWorld> worlds = new HashMap<>();

    /**
     * Replaces any class registered earlier for the environment. Worlds already cached keep their
     * existing instance.
     */
    public static synchronized void register(Class<? extends GeneratorWorld> generator, World.Environment environment) {
        generators.put(environment, generator);
    }

    // The generator world of a Bukkit world, made once from the class registered for its environment; null if there is none
    public static synchronized GeneratorWorld get(World world) {
        GeneratorWorld generatorWorld = worlds.get(world);
        if (generatorWorld != null) {
            return generatorWorld;
        }
        Class<? extends GeneratorWorld> generator = generators.get(world.getEnvironment());
        if (generator == null) {
            // Nothing is cached on this path, so a later register lets the next call for this
            // world succeed.
            return null;
        }
        try {
            // The class needs a public constructor taking a World. Any reflective failure,
            // including an exception thrown by that constructor, is rethrown unchecked.
            generatorWorld = generator.getConstructor(World.class).newInstance(world);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        worlds.put(world, generatorWorld);
        return generatorWorld;
    }
}
