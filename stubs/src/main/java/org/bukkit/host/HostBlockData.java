// Stand-in host: the block data the stand-in server makes (a material and its properties, e.g. "minecraft:oak_stairs[facing=east]").
package org.bukkit.host;

import java.util.Map;
import java.util.TreeMap;

import org.bukkit.Material;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.Directional;
import org.bukkit.block.data.type.Snow;

public class HostBlockData implements BlockData {
	private final Material material;
	protected TreeMap<String, String> properties = new TreeMap<>();

	protected HostBlockData(Material material) {
		this.material = material;
	}

	// Fresh data of a block kind, with the kind's default properties.
	public static HostBlockData of(Material material) {
		if (material == Material.SNOW) return new SnowData(material);
		// Only snow and stairs get typed data; any other directional block, such as a furnace,
		// comes back as plain data, whereas in CraftBukkit it is Directional.
		if (material.name().endsWith("_STAIRS")) return new DirectionalData(material);
		return new HostBlockData(material);
	}

	// Reads "[minecraft:]name[key=value,...]"; an unknown block name is refused.
	public static HostBlockData parse(String data) {
		String text = data.trim();
		int bracket = text.indexOf('[');
		String name = bracket < 0 ? text : text.substring(0, bracket);
		if (name.startsWith("minecraft:")) name = name.substring("minecraft:".length());
		Material material = Material.getMaterial(name.toUpperCase(java.util.Locale.ROOT));
		if (material == null || !material.isBlock()) throw new IllegalArgumentException("Could not parse data: " + data);
		HostBlockData parsed = of(material);
		if (bracket >= 0) {
			if (!text.endsWith("]")) throw new IllegalArgumentException("Could not parse data: " + data);
			String inner = text.substring(bracket + 1, text.length() - 1);
			for (String pair : inner.isEmpty() ? new String[0] : inner.split(",")) {
				String[] keyValue = pair.split("=", 2);
				if (keyValue.length != 2 || keyValue[0].trim().isEmpty()) throw new IllegalArgumentException("Could not parse data: " + data);
				// Keys and values are stored as given, without checking them against the block's
				// properties, whereas CraftBukkit's parser refuses a property the block does not
				// have.
				parsed.properties.put(keyValue[0].trim(), keyValue[1].trim());
			}
		}
		return parsed;
	}

	@Override
	public Material getMaterial() {
		return material;
	}

	@Override
	public String getAsString() {
		StringBuilder text = new StringBuilder("minecraft:").append(material.name().toLowerCase(java.util.Locale.ROOT));
		if (!properties.isEmpty()) {
			text.append('[');
			for (Map.Entry<String, String> entry : properties.entrySet()) {
				if (text.charAt(text.length() - 1) != '[') text.append(',');
				text.append(entry.getKey()).append('=').append(entry.getValue());
			}
			text.append(']');
		}
		return text.toString();
	}

	@Override
	public HostBlockData clone() {
		try {
			HostBlockData copy = (HostBlockData) super.clone();
			copy.properties = new TreeMap<>(properties);
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new Error(e);
		}
	}

	@Override
	public String toString() {
		return getAsString();
	}

	// A block that faces one of the four horizontal directions (stairs).
	public static class DirectionalData extends HostBlockData implements Directional {
		protected DirectionalData(Material material) {
			super(material);
			properties.put("facing", "north");
		}

		@Override
		public BlockFace getFacing() {
			return BlockFace.valueOf(properties.get("facing").toUpperCase(java.util.Locale.ROOT));
		}

		@Override
		public void setFacing(BlockFace facing) {
			if (facing.getModY() != 0) throw new IllegalArgumentException("Invalid face " + facing);
			properties.put("facing", facing.name().toLowerCase(java.util.Locale.ROOT));
		}
	}

	// A snow layer, 1 to 8 layers high.
	public static class SnowData extends HostBlockData implements Snow {
		protected SnowData(Material material) {
			super(material);
			properties.put("layers", "1");
		}

		@Override
		public int getLayers() {
			return Integer.parseInt(properties.get("layers"));
		}

		@Override
		public void setLayers(int layers) {
			if (layers < 1 || layers > 8) throw new IllegalArgumentException("Invalid layers " + layers);
			properties.put("layers", Integer.toString(layers));
		}
	}
}
