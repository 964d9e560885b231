// Stand-in for the 1.13 server's namespaced key ("minecraft:plains"); a key without namespace is in "minecraft".
package net.minecraft.server.v1_13_R2;

public class MinecraftKey {
    private final String namespace;
    private final String key;

    public MinecraftKey(String name) {
        int colon = name.indexOf(':');
        this.namespace = colon < 0 ? "minecraft" : name.substring(0, colon);
        this.key = colon < 0 ? name : name.substring(colon + 1);
    }

    public String getKey() {
        return key;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof MinecraftKey && ((MinecraftKey) other).namespace.equals(namespace) && ((MinecraftKey) other).key.equals(key);
    }

    @Override
    public int hashCode() {
        return namespace.hashCode() * 31 + key.hashCode();
    }

    @Override
    public String toString() {
        return namespace + ":" + key;
    }
}
