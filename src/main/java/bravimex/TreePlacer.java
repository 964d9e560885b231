package bravimex;

import com.bravimex.epicworldgenerator.EpicWorldGenerator;
import com.bravimex.epicworldgenerator.structures.StructureGenerator;
import com.bravimex.epicworldgenerator.structures.StructureObject;
import com.bravimex.epicworldgenerator.structures.StructureType;
import com.google.common.collect.HashBasedTable;
import com.google.common.collect.Table;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.bukkit.Location;
import org.bukkit.block.BlockState;

// The object library: every object file loaded through EpicWorldGenerator.loadEWG, by name and by type.
public final class TreePlacer {
	// the objects loaded by the last init(); null until then
	public static List<StructureObject> loaded;

	// the path that loadEWG puts in front of an object's file path, as init() last read it
	public static String source;

	// objects of one type under one (lower-case) name
	public static final Table<StructureType, String, StructureObject[]> objectRegistry = HashBasedTable
			.create();

	public static final Map<String, StructureGenerator> generatorRegistry = new HashMap<>();

	/**
	 * The same map under a second name; clearing or filling one changes the other.
	 */
	public static final Map<String, StructureGenerator> structuresByName = generatorRegistry;

	public static Map<String, StructureObject[]> getStructureMap(StructureType type) {
		return objectRegistry.row(type);
	}

	public static void init() {
		final EpicWorldGenerator plugin = EpicWorldGenerator.getInstance();
		// the same path parts loadEWG puts around a file path
		source = plugin.getDataFolder().getAbsolutePath() + ChatStrings.decode("");
		final String suffix = LabelStrings.decode("");
		loaded = new ArrayList<>();
		// A missing or unreadable folder gives null here; loaded then stays empty and the
		// registries are left as they were.
		final File[] files = new File(source).listFiles();
		if (files == null)
			return;
		for (final File file : files) {
			final String path = file.getAbsolutePath();
			if (!file.isFile() || !path.endsWith(suffix))
				continue;
			final StructureObject object = plugin.loadEWG(
					path.substring(source.length(), path.length() - suffix.length()));
			if (object == null)
				continue;
			if (object.getName() == null) {
				final String fileName = file.getName();
				// A file's name without its suffix stands in when the object carries no name.
				object.setName(fileName.substring(0, fileName.length() - suffix.length()));
			}
			register(object);
			loaded.add(object);
		}
	}

	public static void reload() {
		// init() never clears the registries itself, so calling it twice without this would double
		// every group.
		objectRegistry.clear();
		generatorRegistry.clear();
		init();
	}

	private static void register(StructureObject object) {
		final String name = object.getName();
		// trees are told apart by their name, as StructureSettings does
		final StructureType type = name.contains(FileCleaner.getTreeMarker(""))
				? StructureType.TREES : StructureType.DECO;
		// Groups are keyed in lower case, but generatorRegistry keeps the exact name, and a later
		// object with that name replaces the earlier one.
		final String key = name.toLowerCase();
		final StructureObject[] group = objectRegistry.get(type, key);
		if (group == null)
			objectRegistry.put(type, key, new StructureObject[] { object });
		else {
			// Objects sharing a type and name collect in one array, in file-listing order.
			final StructureObject[] grown = Arrays.copyOf(group, group.length + 1);
			grown[group.length] = object;
			objectRegistry.put(type, key, grown);
		}
		generatorRegistry.put(name, object);
	}

	public static List<BlockState> generateTree(Random random, Location location,
			String name) {
		final StructureGenerator object = structuresByName.get(name);
		// Unknown names and generators that are not objects give an empty list, never null.
		if (!(object instanceof StructureObject))
			return new ArrayList<>();
		return ((StructureObject) object).getBlockStates(location.getWorld(), random,
				location.getBlockX(), location.getBlockY(), location.getBlockZ(), true);
	}
}
