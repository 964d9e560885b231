// Stand-in for the 1.15 server's NBT compound: named ints and strings.
package net.minecraft.server.v1_15_R1;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class NBTTagCompound {
    final Map<String, Object> values = new LinkedHashMap<>();

    public void setInt(String key, int value) {
        values.put(key, value);
    }

    /**
     * Only a stored int counts here; the server's getInt also reads other number tags.
     */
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

    public Set<String> getKeys() {
        return values.keySet();
    }
}
