// Stand-in for CraftBukkit 1.15's block data: Bukkit block data over a server block state.
package org.bukkit.craftbukkit.v1_15_R1.block.data;

import java.util.Locale;
import java.util.Map;

import net.minecraft.server.v1_15_R1.Block;
import net.minecraft.server.v1_15_R1.IBlockData;

import org.bukkit.Material;
import org.bukkit.block.data.BlockData;
import org.bukkit.craftbukkit.v1_15_R1.util.CraftMagicNumbers;

public class CraftBlockData implements BlockData {
    private final IBlockData state;

    protected CraftBlockData(IBlockData state) {
        this.state = state;
    }

    public static CraftBlockData fromData(IBlockData state) {
        return new CraftBlockData(state);
    }

    // Block data of the material (or, when it is null, of the block the text names) with the properties
    // "[key=value,...]" of the text over the block's defaults.
    public static CraftBlockData newData(Material material, String data) {
        String text = data == null ? "" : data.trim();
        int bracket = text.indexOf('[');
        String name = bracket < 0 ? text : text.substring(0, bracket);
        Block block = material != null ? CraftMagicNumbers.getBlock(material) : Block.getByName(name.startsWith("minecraft:") ? name.substring("minecraft:".length()) : name);
        if (block == null) {
            throw new IllegalArgumentException("Could not parse data: " + data);
        }
        IBlockData state = block.getBlockData();
        if (bracket >= 0) {
            if (!text.endsWith("]")) {
                throw new IllegalArgumentException("Could not parse data: " + data);
            }
            for (String pair : text.substring(bracket + 1, text.length() - 1).split(",")) {
                String[] keyValue = pair.split("=", 2);
                // A pair without '=' is skipped here, whereas CraftBukkit refuses any text it
                // cannot parse with an IllegalArgumentException.
                if (keyValue.length == 2) {
                    state = state.with(keyValue[0].trim(), keyValue[1].trim());
                }
            }
        }
        return new CraftBlockData(state);
    }

    public IBlockData getState() {
        return state;
    }

    @Override
    public Material getMaterial() {
        return CraftMagicNumbers.getMaterial(state.getBlock());
    }

    @Override
    public String getAsString() {
        StringBuilder text = new StringBuilder("minecraft:").append(state.getBlock().getName());
        if (!state.getStateMap().isEmpty()) {
            text.append('[');
            for (Map.Entry<String, String> entry : state.getStateMap().entrySet()) {
                if (text.charAt(text.length() - 1) != '[') {
                    text.append(',');
                }
                text.append(entry.getKey()).append('=').append(entry.getValue());
            }
            text.append(']');
        }
        return text.toString().toLowerCase(Locale.ROOT);
    }

    @Override
    public CraftBlockData clone() {
        return new CraftBlockData(state);
    }

    @Override
    public String toString() {
        return "CraftBlockData{" + getAsString() + "}";
    }
}
