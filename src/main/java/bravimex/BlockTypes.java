package bravimex;

import org.bukkit.Material;

// What kind of block a material is, as the generator and the event handlers need it.
public final class BlockTypes {
	private static final BlockIdMap LEGACY_IDS = new BlockIdMap();

	/**
	 * Matches by name, so every material ending in _LEAVES counts, such as OAK_LEAVES.
	 */
	public static boolean isLeaves(Material material) {
		return material.name().endsWith("_LEAVES");
	}

	// Blocks whose native state carries the leaf properties (persistent, distance) set after placing.
	public static boolean needsUpdate(Material material) {
		return isLeaves(material);
	}

	public static boolean needsNativeUpdate(Material material) {
		return isLeaves(material);
	}

	// Tree trunks: logs and wood, stripped or not.
	public static boolean isLog(Material material) {
		// Stripped variants match too, since their names keep the _LOG or _WOOD suffix.
		return material.name().endsWith("_LOG") || material.name().endsWith("_WOOD");
	}

	public static boolean isPreserved(Material material) {
		return isLog(material);
	}

	// A broken trunk block is set again (resetting its state) before the break completes, after which the leaves nearby may decay.
	public static boolean hasReplacement(Material material) {
		return isLog(material);
	}

	public static Material getReplacement(Material material) {
		// Returns the same material, so the block is set back to its own type.
		return material;
	}

	// Ground an object's roots may rest on.
	public static boolean isSupportBlock(Material material) {
		return material.isSolid();
	}

	// What an object placed under water sinks through: water, air and the non-solid plants.
	public static boolean isReplaceable(Material material) {
		// Lava is non-solid but is excluded explicitly.
		return !material.isSolid() && material != Material.LAVA;
	}

	// Plants two blocks high.
	public static boolean isDoublePlant(Material material) {
		switch (material) {
			case TALL_GRASS:
			case LARGE_FERN:
			case SUNFLOWER:
			case LILAC:
			case ROSE_BUSH:
			case PEONY:
			case TALL_SEAGRASS:
				return true;
			default:
				return false;
		}
	}

	// A block by its numeric id and data from before the flattening; null if the table has no such block.
	public static Material fromLegacy(int id, int data) {
		// Every lookup goes to one shared table built when the class loads.
		return LEGACY_IDS.findMaterial(id, data);
	}
}
