// Stand-in for the 1.13 CraftBukkit block data: a Bukkit block data over a server block state; its properties are the
// state's (e.g. "minecraft:oak_leaves[distance=4,persistent=false]").
package org.bukkit.craftbukkit.v1_13_R2.block.data;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.minecraft.server.v1_13_R2.Block;
import net.minecraft.server.v1_13_R2.BlockFacingHorizontal;
import net.minecraft.server.v1_13_R2.BlockLeaves;
import net.minecraft.server.v1_13_R2.BlockSnow;
import net.minecraft.server.v1_13_R2.BlockVine;
import net.minecraft.server.v1_13_R2.EnumDirection;
import net.minecraft.server.v1_13_R2.IBlockData;
import net.minecraft.server.v1_13_R2.IBlockState;

import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.Directional;
import org.bukkit.block.data.type.Snow;
import org.bukkit.craftbukkit.v1_13_R2.util.CraftMagicNumbers;
import org.bukkit.host.HostBlockData;

public class CraftBlockData extends HostBlockData {
    private static final Map<String, IBlockState<?>> PROPERTIES = new HashMap<>();

    static {
        // Only these eight properties can be parsed, and a text naming any other key is refused
        // with an IllegalArgumentException; CraftBukkit instead reads every property the named
        // block defines.
        for (IBlockState<?> property : new IBlockState<?>[] {BlockLeaves.PERSISTENT, BlockLeaves.DISTANCE, BlockFacingHorizontal.FACING, BlockSnow.LAYERS, BlockVine.NORTH, BlockVine.EAST, BlockVine.SOUTH, BlockVine.WEST}) {
            PROPERTIES.put(property.getName(), property);
        }
    }

    private final IBlockData state;

    private CraftBlockData(IBlockData state) {
        super(CraftMagicNumbers.getMaterial(state.getBlock()));
        this.state = state;
        for (Map.Entry<IBlockState<?>, Object> entry : state.getStateMap().entrySet()) {
            properties.put(entry.getKey().getName(), String.valueOf(entry.getValue()).toLowerCase(Locale.ROOT));
        }
    }

    // Block data of a text "[minecraft:]name[key=value,...]" (what the server's createBlockData reads).
    public static CraftBlockData newData(String data) {
        String text = data == null ? "" : data.trim();
        int bracket = text.indexOf('[');
        String name = (bracket < 0 ? text : text.substring(0, bracket)).replaceFirst("^minecraft:", "");
        Block block = Block.getByName(name);
        if (block == null) {
            throw new IllegalArgumentException("Could not parse data: " + data);
        }
        IBlockData state = block.getBlockData();
        if (bracket >= 0) {
            for (String pair : text.substring(bracket + 1, text.length() - 1).split(",")) {
                String[] keyValue = pair.split("=", 2);
                IBlockState<?> property = PROPERTIES.get(keyValue[0].trim());
                if (property == null || keyValue.length != 2) {
                    throw new IllegalArgumentException("Could not parse data: " + data);
                }
                state = with(state, property, keyValue[1].trim());
            }
        }
        return new CraftBlockData(state);
    }

    private static <T extends Comparable<T>> IBlockData with(IBlockData state, IBlockState<T> property, String value) {
        Object parsed = property.getDefault() instanceof Boolean ? Boolean.valueOf(value) : property.getDefault() instanceof Integer ? (Object) Integer.valueOf(value) : EnumDirection.valueOf(value.toUpperCase(Locale.ROOT));
        @SuppressWarnings("unchecked")
        T typed = (T) parsed;
        return state.set(property, typed);
    }

    public static CraftBlockData fromState(IBlockData state) {
        return new CraftBlockData(state);
    }

    // The server state of any Bukkit block data (its facing and snow layers carried over).
    public static IBlockData toState(BlockData data) {
        if (data instanceof CraftBlockData) {
            return ((CraftBlockData) data).getState();
        }
        IBlockData state = CraftMagicNumbers.getBlock(data.getMaterial()).getBlockData();
        if (data instanceof Directional) {
            state = state.set(BlockFacingHorizontal.FACING, EnumDirection.valueOf(((Directional) data).getFacing().name()));
        }
        if (data instanceof Snow) {
            state = state.set(BlockSnow.LAYERS, ((Snow) data).getLayers());
        }
        return state;
    }

    public IBlockData getState() {
        return state;
    }
}
