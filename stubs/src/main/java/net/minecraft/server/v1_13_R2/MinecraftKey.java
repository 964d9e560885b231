// Stand-in for the 1.13 server's key of a registry entry ("plains"; the project names no other namespace than the default).
package net.minecraft.server.v1_13_R2;

public class MinecraftKey {
    private final String key;

    public MinecraftKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof MinecraftKey && ((MinecraftKey) other).key.equals(key);
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }
}
