// Stand-in for the 1.14 server's NBT compound: named int and string values.
package net.minecraft.server.v1_14_R1;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class NBTTagCompound {
    /**
     * Ints and strings only; the server's compound holds any tag.
     */
    final Map<String, Object> values = new LinkedHashMap<>();

    public void setInt(String key, int value) {
        values.put(key, value);
    }

    public void setString(String key, String value) {
        values.put(key, value);
    }

    public Set<String> getKeys() {
        return values.keySet();
    }

    public NBTTagCompound copy() {
        NBTTagCompound copy = new NBTTagCompound();
        copy.values.putAll(values);
        return copy;
    }
}
