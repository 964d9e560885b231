// Stand-in for the 1.14 server's namespaced key.
package net.minecraft.server.v1_14_R1;

public class MinecraftKey {
    private final String key;

    public MinecraftKey(String key) {
        // Accepts any characters; the server's key rejects uppercase.
        this.key = key.contains(":") ? key : "minecraft:" + key;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof MinecraftKey && ((MinecraftKey) other).key.equals(key);
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    @Override
    public String toString() {
        return key;
    }
}
