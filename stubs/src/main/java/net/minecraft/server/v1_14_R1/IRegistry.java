// Stand-in for the 1.14 server's registries: entries by key and by id. The biome registry holds one biome per
// Bukkit biome, its id in registration order.
package net.minecraft.server.v1_14_R1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class IRegistry<T> {
    public static final IRegistry<BiomeBase> BIOME = new IRegistry<>();
    public static final IRegistry<StructureGenerator<?>> STRUCTURE_FEATURE = new IRegistry<>();

    static {
        for (org.bukkit.block.Biome biome : org.bukkit.block.Biome.values()) {
            String name = biome.name().toLowerCase(Locale.ROOT);
            // Ids follow Bukkit enum order without gaps; server biome ids are fixed, with gaps.
            a(BIOME, name, new BiomeBase(name));
        }
    }

    private final List<T> byId = new ArrayList<>();
    private final Map<MinecraftKey, T> byKey = new HashMap<>();

    public static <T> T a(IRegistry<? super T> registry, String name, T entry) {
        registry.register(new MinecraftKey(name), entry);
        return entry;
    }

    private void register(MinecraftKey key, T entry) {
        byKey.put(key, entry);
        byId.add(entry);
    }

    public T get(MinecraftKey key) {
        return byKey.get(key);
    }

    // The id of an entry, -1 when it is not registered.
    public int a(T entry) {
        return byId.indexOf(entry);
    }

    public T fromId(int id) {
        return id >= 0 && id < byId.size() ? byId.get(id) : null;
    }
}
