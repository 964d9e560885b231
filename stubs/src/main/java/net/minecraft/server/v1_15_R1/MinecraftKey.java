// Stand-in for the 1.15 server's resource name ("namespace:path", namespace "minecraft" when left out).
package net.minecraft.server.v1_15_R1;

public class MinecraftKey {
    private final String namespace;
    private final String key;

    /**
     * Unlike the server, names get no character check here, so invalid names never throw.
     */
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
