// Stand-in for the 1.15 server's registries: entries by id and by name.
package net.minecraft.server.v1_15_R1;

import java.util.HashMap;
import java.util.Map;

public class IRegistry<T> {
    public static final IRegistry<BiomeBase> BIOME = new IRegistry<>();

    static {
        Biomes.init();
    }

    private final Map<Integer, T> byId = new HashMap<>();
    private final Map<T, Integer> ids = new HashMap<>();
    private final Map<MinecraftKey, T> byKey = new HashMap<>();
    private final Map<T, MinecraftKey> keys = new HashMap<>();

    public synchronized <V extends T> V a(int id, MinecraftKey key, V value) {
        byId.put(id, value);
        ids.put(value, id);
        byKey.put(key, value);
        keys.put(value, key);
        return value;
    }

    // The entry of that name, or null.
    public synchronized T get(MinecraftKey key) {
        return byKey.get(key);
    }

    public synchronized MinecraftKey getKey(T value) {
        return keys.get(value);
    }

    // The id of the entry, -1 for none.
    public synchronized int a(T value) {
        Integer id = ids.get(value);
        return id == null ? -1 : id;
    }

    // The entry of that id, or null.
    public synchronized T fromId(int id) {
        return byId.get(id);
    }
}
