// Stand-in for the 1.15 server's NBT compound: named ints, strings and compounds.
package net.minecraft.server.v1_15_R1;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class NBTTagCompound {
    final Map<String, Object> values = new LinkedHashMap<>();

    public void setInt(String key, int value) {
        values.put(key, value);
    }

    public int getInt(String key) {
        Object value = values.get(key);
        return value instanceof Integer ? (Integer) value : 0;
    }

    public void setString(String key, String value) {
        values.put(key, value);
    }

    public String getString(String key) {
        Object value = values.get(key);
        return value instanceof String ? (String) value : "";
    }

    public void set(String key, NBTTagCompound value) {
        values.put(key, value);
    }

    public NBTTagCompound getCompound(String key) {
        Object value = values.get(key);
        return value instanceof NBTTagCompound ? (NBTTagCompound) value : new NBTTagCompound();
    }

    public boolean hasKey(String key) {
        return values.containsKey(key);
    }

    public void remove(String key) {
        values.remove(key);
    }

    public Set<String> getKeys() {
        return values.keySet();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof NBTTagCompound && ((NBTTagCompound) other).values.equals(values);
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
