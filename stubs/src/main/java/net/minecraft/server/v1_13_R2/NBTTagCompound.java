// Stand-in for the 1.13 server's NBT compound: named int, string and compound entries.
package net.minecraft.server.v1_13_R2;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Unlike the server's compound, values are kept as plain Java objects, not wrapped in tag objects.
 */
public class NBTTagCompound {
    final Map<String, Object> entries = new LinkedHashMap<>();

    public void setInt(String key, int value) {
        entries.put(key, value);
    }

    public void setString(String key, String value) {
        entries.put(key, value);
    }

    public void set(String key, NBTTagCompound value) {
        entries.put(key, value);
    }

    public Set<String> getKeys() {
        return entries.keySet();
    }

    public NBTTagCompound clone() {
        NBTTagCompound copy = new NBTTagCompound();
        for (Map.Entry<String, Object> entry : entries.entrySet()) {
            copy.entries.put(entry.getKey(), entry.getValue() instanceof NBTTagCompound ? ((NBTTagCompound) entry.getValue()).clone() : entry.getValue());
        }
        return copy;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof NBTTagCompound && ((NBTTagCompound) other).entries.equals(entries);
    }

    @Override
    public int hashCode() {
        return entries.hashCode();
    }
}
