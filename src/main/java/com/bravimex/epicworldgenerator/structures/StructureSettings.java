/*
 * Placement options for one structure, plus a static registry from lowercase name to every
 * settings object created under that name. The full constructor registers each new instance.
 * findObjects reads the registry, or fills it from TreePlacer's DECO objects on a miss, and
 * returns clones. StructureObject.generate reads rotation, air, root, type, anchor, blacklist and
 * chest options here. resolveChestConfig loads chest loot lazily.
 */
package com.bravimex.epicworldgenerator.structures;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import bravimex.ChestLoot;
import bravimex.FileCleaner;
import bravimex.GeneratorWorld;
import bravimex.PathStrings;
import bravimex.SettingsManager;
import bravimex.TreePlacer;

import org.bukkit.Material;

public final class StructureSettings implements java.io.Serializable,
		Cloneable {
	public static String defaultSuffix = "";

	public static String defaultPrefix = "";

	private String name;

	/**
	 * Transient fields such as this one are skipped by Java serialization.
	 */
	private transient String rawName;

	private double density = 0.0;

	private StructureSize size = StructureSize.MEDIUM;

	private StructureProvider provider = StructureProvider.EWG;

	/**
	 * The full constructor switches this to TREES when the name contains the tree marker.
	 */
	private StructureType type = StructureType.DECO;

	/**
	 * The default is an immutable one-element list, so replace it through the setter rather than
	 * adding to it.
	 */
	private List<Material> blocksRequiredUnderneath = Collections
			.singletonList(Material.GRASS_BLOCK);

	// structure blocks of these materials are skipped when placing
	private List<Material> blacklistedDecoBlocks = new ArrayList<Material>();

	// chest loot table
	private String chestConfig = "";

	private boolean spawnUnderWater = false;

	private boolean spawnOnGround = true;

	private boolean overrideExsistingBlocks = false;

	/**
	 * When false, generate subtracts both offsets instead of rotating them.
	 */
	private boolean allowRotation = true;

	private boolean applyPhysics = false;

	/**
	 * When true, generate also writes air blocks.
	 */
	private boolean applyAir = false;

	/**
	 * Also forced on by the full constructor for names holding the tree marker.
	 */
	private boolean fixFlyingRoots = true;

	private boolean replaceAir = true;

	private int minY = 50;

	private int maxY = 200;

	private double maxSlope = 0.7;

	private double minSlope = 0.0;

	private double transitionClearance = -1.00D;

	private int snapToXGrid = -1;

	private int snapToYGrid = -1;

	private int gridXOffset = 0;

	private int gridYOffset = 0;

	/**
	 * Added to the anchor y before block offsets are subtracted in StructureObject.generate.
	 */
	private int anchorYOffset = 0;

	/**
	 * Set by the full constructor or setter; being transient, it is not serialized.
	 */
	private transient StructureGenerator structureObject;

	private transient ChestLoot chestConfigResolved;

	/**
	 * Plain HashMap shared by all instances; keys are lowercase names.
	 */
	private static HashMap<String, List<StructureSettings>> objects = new HashMap<>();

	/**
	 * Overwrites any list already stored under the name.
	 */
	private static void registerObject(String name,
			List<StructureSettings> structureSettings) {
		objects.put(name, structureSettings);
	}

	/**
	 * A registered name yields clones of its list. A name TreePlacer knows as DECO first gets one
	 * settings object per registered StructureObject, with the given density and y range, and is
	 * cached. Any other name gives an uncached empty list.
	 */
	public static List<StructureSettings> findObjects(String name,
			double density, int minY, int maxY) {

		final String nameLower = name.toLowerCase();

		List<StructureSettings> structureSettings;

		if (objects.containsKey(nameLower))
			structureSettings = objects.get(nameLower);
		else if (TreePlacer.objectRegistry.contains(StructureType.DECO,
				nameLower)) {
			structureSettings = new ArrayList<>();
			for (final StructureObject structureObject : TreePlacer.objectRegistry
					.get(StructureType.DECO, nameLower))
				structureSettings.add(new StructureSettings(
						structureObject.getName(), density, minY, maxY,
						structureObject));
			// Replaces whatever the constructors above stored when their names lowercase to this
			// same key.
			registerObject(nameLower, structureSettings);

		} else
			structureSettings = new ArrayList<>();

		final List<StructureSettings> clones = new ArrayList<>();

		for (final StructureSettings setting : structureSettings)
			try {
				clones.add((StructureSettings) setting.clone());
			} catch (final CloneNotSupportedException e) {
				e.printStackTrace();
			}

		return clones;
	}

	public StructureSettings() {
		this.structureObject = TreePlacer.generatorRegistry.get(this.name);
	}

	/**
	 * Before returning, the instance is appended to the list under its lowercase name, or to a new
	 * list. Fields other than the arguments keep their defaults unless the name contains the tree
	 * marker.
	 */
	public StructureSettings(String name, double density, int minY, int maxY,
			StructureGenerator structureObject) {
		this.name = name;
		this.density = density;
		this.maxY = maxY;
		this.minY = minY;
		this.structureObject = structureObject;
		if (this.name.contains(FileCleaner.getTreeMarker(""))) {
			this.fixFlyingRoots = true;
			this.type = StructureType.TREES;
		}
		List<StructureSettings> structuresettings = new ArrayList<>();
		final String nameLower = this.name.toLowerCase();
		if (objects.containsKey(nameLower)) {
			structuresettings = objects.get(nameLower);
			objects.remove(nameLower);
		}
		structuresettings.add(this);
		registerObject(nameLower, structuresettings);
	}

	/**
	 * Shallow copy: lists and the generator are shared with the original.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	/**
	 * Loads the JSON file named by chestConfig in the world's data folder once. Later calls return
	 * the cached result, whichever world is passed. StructureObject.generate calls this for
	 * chests.
	 */
	ChestLoot resolveChestConfig(GeneratorWorld world) {
		if (this.chestConfigResolved == null)
			this.chestConfigResolved = SettingsManager.fromJson(
					world.getDataFolder().getAbsolutePath()
							+ PathStrings.getPathSeparator("") + this.chestConfig,
					ChestLoot.class);
		return this.chestConfigResolved;
	}

	public String getName() {
		return this.name;
	}

	public String getRawName() {
		return this.rawName;
	}

	public double getDensity() {
		return this.density;
	}

	public StructureSize getSize() {
		return this.size;
	}

	public StructureProvider getProvider() {
		return this.provider;
	}

	public StructureType getType() {
		return this.type;
	}

	public List<Material> getBlocksRequiredUnderneath() {
		return this.blocksRequiredUnderneath;
	}

	public List<Material> getBlacklistedDecoBlocks() {
		return this.blacklistedDecoBlocks;
	}

	public String getChestConfig() {
		return this.chestConfig;
	}

	public boolean isSpawnUnderWater() {
		return this.spawnUnderWater;
	}

	public boolean isSpawnOnGround() {
		return this.spawnOnGround;
	}

	public boolean isOverrideExsistingBlocks() {
		return this.overrideExsistingBlocks;
	}

	public boolean isAllowRotation() {
		return this.allowRotation;
	}

	public boolean isApplyPhysics() {
		return this.applyPhysics;
	}

	public boolean isApplyAir() {
		return this.applyAir;
	}

	public boolean isFixFlyingRoots() {
		return this.fixFlyingRoots;
	}

	public boolean isReplaceAir() {
		return this.replaceAir;
	}

	public int getMinY() {
		return this.minY;
	}

	public int getMaxY() {
		return this.maxY;
	}

	public double getMaxSlope() {
		return this.maxSlope;
	}

	public double getMinSlope() {
		return this.minSlope;
	}

	public double getTransitionClearance() {
		return this.transitionClearance;
	}

	public int getSnapToXGrid() {
		return this.snapToXGrid;
	}

	public int getSnapToYGrid() {
		return this.snapToYGrid;
	}

	public int getGridXOffset() {
		return this.gridXOffset;
	}

	public int getGridYOffset() {
		return this.gridYOffset;
	}

	public int getAnchorYOffset() {
		return this.anchorYOffset;
	}

	public StructureGenerator getStructureObject() {
		return this.structureObject;
	}

	/**
	 * Null until resolveChestConfig or the setter has run.
	 */
	public ChestLoot getChestConfigResolved() {
		return this.chestConfigResolved;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setRawName(String rawName) {
		this.rawName = rawName;
	}

	public void setDensity(double density) {
		this.density = density;
	}

	public void setSize(StructureSize size) {
		this.size = size;
	}

	public void setProvider(StructureProvider provider) {
		this.provider = provider;
	}

	public void setType(StructureType type) {
		this.type = type;
	}

	public void setBlocksRequiredUnderneath(
			List<Material> blocksRequiredUnderneath) {
		this.blocksRequiredUnderneath = blocksRequiredUnderneath;
	}

	public void setBlacklistedDecoBlocks(List<Material> blacklistedDecoBlocks) {
		this.blacklistedDecoBlocks = blacklistedDecoBlocks;
	}

	public void setChestConfig(String chestConfig) {
		this.chestConfig = chestConfig;
	}

	public void setSpawnUnderWater(boolean spawnUnderWater) {
		this.spawnUnderWater = spawnUnderWater;
	}

	public void setSpawnOnGround(boolean spawnOnGround) {
		this.spawnOnGround = spawnOnGround;
	}

	public void setOverrideExsistingBlocks(boolean overrideExsistingBlocks) {
		this.overrideExsistingBlocks = overrideExsistingBlocks;
	}

	public void setAllowRotation(boolean allowRotation) {
		this.allowRotation = allowRotation;
	}

	public void setApplyPhysics(boolean applyPhysics) {
		this.applyPhysics = applyPhysics;
	}

	public void setApplyAir(boolean applyAir) {
		this.applyAir = applyAir;
	}

	public void setFixFlyingRoots(boolean fixFlyingRoots) {
		this.fixFlyingRoots = fixFlyingRoots;
	}

	public void setReplaceAir(boolean replaceAir) {
		this.replaceAir = replaceAir;
	}

	public void setMinY(int minY) {
		this.minY = minY;
	}

	public void setMaxY(int maxY) {
		this.maxY = maxY;
	}

	public void setMaxSlope(double maxSlope) {
		this.maxSlope = maxSlope;
	}

	public void setMinSlope(double minSlope) {
		this.minSlope = minSlope;
	}

	public void setTransitionClearance(double transitionClearance) {
		this.transitionClearance = transitionClearance;
	}

	public void setSnapToXGrid(int snapToXGrid) {
		this.snapToXGrid = snapToXGrid;
	}

	public void setSnapToYGrid(int snapToYGrid) {
		this.snapToYGrid = snapToYGrid;
	}

	public void setGridXOffset(int gridXOffset) {
		this.gridXOffset = gridXOffset;
	}

	public void setGridYOffset(int gridYOffset) {
		this.gridYOffset = gridYOffset;
	}

	public void setAnchorYOffset(int anchorYOffset) {
		this.anchorYOffset = anchorYOffset;
	}

	public void setStructureObject(StructureGenerator structureObject) {
		this.structureObject = structureObject;
	}

	public void setChestConfigResolved(ChestLoot chestConfigResolved) {
		this.chestConfigResolved = chestConfigResolved;
	}
}
