// Stand-in for the 1.13 server's registries: entries by key and by id. The biome registry holds one biome per Bukkit
// biome, its id in registration order.
package net.minecraft.server.v1_13_R2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class IRegistry<T> {
    public static final IRegistry<BiomeBase> BIOME = new IRegistry<>();

    static {
        for (org.bukkit.block.Biome biome : org.bukkit.block.Biome.values()) {
            String name = biome.name().toLowerCase(Locale.ROOT);
            BIOME.register(new MinecraftKey(name), new BiomeBase(name));
        }
    }

    private final List<T> byId = new ArrayList<>();
    private final Map<MinecraftKey, T> byKey = new HashMap<>();
    private final Map<T, MinecraftKey> keys = new HashMap<>();

    private void register(MinecraftKey key, T entry) {
        byKey.put(key, entry);
        keys.put(entry, key);
        byId.add(entry);
    }

    // The entry of a key, null when there is none.
    public T get(MinecraftKey key) {
        return byKey.get(key);
    }

    public MinecraftKey getKey(T entry) {
        return keys.get(entry);
    }

    // The id of an entry, -1 when it is not registered.
    public int a(T entry) {
        return byId.indexOf(entry);
    }

    public T fromId(int id) {
        return id >= 0 && id < byId.size() ? byId.get(id) : null;
    }
}
