/*
 * Holds a structure as blocks at offsets from an anchor and places it into a world. prepare builds
 * a BlockStore once, keyed by each block's packed coordinate index. generate then walks the
 * blocks, computes rotated positions, loads missing chunks and filters blocks by the
 * StructureSettings. It writes the remaining blocks through the store and schedules loot filling
 * for chests. getBlockStates and applyBlockStates give a two-step path on a Bukkit World instead.
 * The two static loading fields are shared by every instance.
 */
package com.bravimex.epicworldgenerator.structures;

import com.bravimex.epicworldgenerator.EpicWorldGenerator;
import com.bravimex.epicworldgenerator.LogLevel;
import com.bravimex.epicworldgenerator.nativeAPI.NativeAccess;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import bravimex.BlockTypes;
import bravimex.ChestLoot;
import bravimex.ErrorReporter;
import bravimex.GeneratorSettings;
import bravimex.GeneratorWorld;
import bravimex.MessageText;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Chest;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public final class StructureObject implements java.io.Serializable,
		StructureGenerator {
	private static final long serialVersionUID = -905274143366977303L;

	public String name;

	public SOBlock[] blocks;

	public transient StructureSize size;

	/**
	 * Set by generate when a block needs a missing chunk loaded; that block clears it and
	 * loadedNearBy before the next block.
	 */
	public static boolean loadingNearBy = false;

	public static int loadedNearBy = 0;

	public transient boolean applyPhysics = true;

	public transient boolean replaceAir = false;

	/**
	 * Built by prepare only while null, so blocks replaced later by fillFromMap do not reach the
	 * store.
	 */
	private BlockStore blockStore;

	/**
	 * Each block is registered under its computeIndex value, which generate passes back to
	 * applyTo. Blocks with a BlockData string are parsed by Bukkit; the rest use id and data.
	 */
	public void prepare() {
		if (blockStore == null) {
			final NativeAccess nativeAccess = EpicWorldGenerator
					.getNativeBridge();
			blockStore = nativeAccess.createBlockStore();
			for (final SOBlock block : blocks)
				if (block.blockData == null)
					blockStore.addLegacyBlock(block.id, block.data,
							block.computeIndex());
				else
					blockStore.addBlock(Bukkit.createBlockData(block.blockData),
							block.computeIndex());
		}
	}

	@Override
	public void generate(StructureSettings settings,
			GeneratorWorld generatorWorld, WorldAccess access, Random random,
			int x, int y, int z) {
		prepare();
		// Drawn once per call, so every block turns the same way.
		final int orientation = random.nextInt(4);
		final ArrayList<Integer[]> chunksToSave = new ArrayList<Integer[]>();
		final ArrayList<String> chunkIds = new ArrayList<String>();
		final HashMap<Object, Integer> blocksToRemoveInteractions = new HashMap<>();
		for (final SOBlock block : blocks) {
			if (settings.getBlacklistedDecoBlocks()
					.contains(block.getMaterial()))
				continue;
			// Orientation 0 adds x and z, 1 adds x and subtracts z, 2 subtracts both, 3 subtracts
			// x and adds z; without rotation both are subtracted. Example: offset (2, 5) at anchor
			// (100, 200) with orientation 1 gives (102, 195).
			final int xPos = settings.isAllowRotation() ? orientation == 0 ? x
					+ block.x : orientation == 1 ? x + block.x
					: orientation == 2 ? x - block.x : x - block.x : x - block.x;
			final int zPos = settings.isAllowRotation() ? orientation == 0 ? z
					+ block.z : orientation == 1 ? z - block.z
					: orientation == 2 ? z - block.z : z + block.z : z - block.z;
			// Offsets count downward from the anchor plus the anchor offset; results above 255 are
			// skipped.
			final int yPos = settings.getAnchorYOffset() + y - block.y;
			// The arithmetic shift floors, so xPos -1 falls in chunk -1 and 15 in chunk 0.
			final int chunkX = xPos >> 4;
			final int chunkZ = zPos >> 4;
			if (yPos > 255)
				continue;
			if (settings.getType() == StructureType.TREES)
				if (block.id == 3 && block.data == 2)
					continue;
				else if (block.id == 85)
					continue;
			boolean removeNearByChunks = false;
			// A failed load is reported, but the block is still processed.
			if (!access.isChunkLoaded(chunkX, chunkZ))
				if (!loadingNearBy) {
					loadingNearBy = true;
					removeNearByChunks = true;
					if (!access.loadChunk(chunkX, chunkZ, true))
						new ErrorReporter(
								MessageText.decode("") + chunkX
										+ NativeAccess.decodeString("")
										+ chunkZ, new Exception(),
								LogLevel.BUG);
				} else {
					StructureObject.loadedNearBy += 1;
					if (!access.loadChunk(chunkX, chunkZ, true))
						new ErrorReporter(
								MessageText.decode("") + chunkX
										+ NativeAccess.decodeString("")
										+ chunkZ, new Exception(),
								LogLevel.BUG);
				}
			// Below the anchor, a block is dropped when the cell beneath is air, dead bush or
			// water and a support block lies two cells down.
			if (settings.isFixFlyingRoots() && yPos < y) {
				final Material materialBelow = access.getBlockMaterial(xPos, yPos - 1,
						zPos);
				if (materialBelow == Material.AIR || materialBelow == Material.DEAD_BUSH
						|| materialBelow == Material.WATER)
					if (BlockTypes.isSupportBlock(
							access.getBlockMaterial(xPos, yPos - 2, zPos))) {
						// Early exits must clear the flags as well, or later blocks would still
						// see loadingNearBy set.
						if (removeNearByChunks) {
							StructureObject.loadingNearBy = false;
							StructureObject.loadedNearBy = 0;
						}
						continue;
					}
			}
			if (settings.getType() == StructureType.TREES)
				if (block.getMaterial() == Material.AIR || (block
						.getMaterial() == Material.VINE
						&& yPos <= generatorWorld.getSettings().getSeaLevel())) {
					if (removeNearByChunks) {
						StructureObject.loadingNearBy = false;
						StructureObject.loadedNearBy = 0;
					}
					continue;
				}
			// Blocks built from BlockData carry id -1, so for them only the material check
			// decides.
			if (settings.isApplyAir() || block.id != 0 && block.getMaterial() != Material.AIR) {
				blockStore.applyTo(access, block.computeIndex(), xPos, yPos,
						zPos);
				if (block.meta != null) {
				}
				if (block.getMaterial() == Material.CHEST || block
						.getMaterial() == Material.TRAPPED_CHEST) {
					final ChestLoot chestConfig = settings
							.resolveChestConfig(generatorWorld);
					// Runs 40 ticks later on the scheduler and fills the Chest found at this
					// position, using the slot-to-item map from the loot table.
					new BukkitRunnable() {
						@Override
						public void run() {
							final Chest chest = (Chest) generatorWorld
									.getBukkitWorld().getBlockAt(xPos, yPos, zPos)
									.getState();
							final int size = chest.getBlockInventory().getSize();
							final Map<Integer, ItemStack> items = chestConfig
									.generateItems(size, random);
							for (final Map.Entry<Integer, ItemStack> itemEntry : items
									.entrySet())
								chest.getBlockInventory().setItem(
										itemEntry.getKey().intValue(),
										itemEntry.getValue());
						}
					}.runTaskLater(EpicWorldGenerator.getInstance(), 40);
				}
			}
			if (removeNearByChunks) {
				StructureObject.loadingNearBy = false;
				StructureObject.loadedNearBy = 0;
			}
			if (!chunkIds.contains(chunkX + "" + chunkZ)) {
				chunkIds.add(chunkX + "" + chunkZ);
				chunksToSave.add(new Integer[] { Integer.valueOf(chunkX),
						Integer.valueOf(chunkZ) });
			}
			// Only ids for which getDecoDataFor returns something other than -1 have their
			// position recorded.
			if (settings.getType() == StructureType.DECO) {
				final int piggyBackData = getDecoDataFor(block.id);
				if (piggyBackData != -1)
					blocksToRemoveInteractions.put(
							new Object() {
								public int posX = xPos;

								public int posY = yPos;

								public int posZ = zPos;
							}, Integer.valueOf(piggyBackData));
			}
			if (settings.getType() == StructureType.DECO && block.id != 54
					&& block.id == 146) {

			}
		}
	}

	/**
	 * Returns -1 for every id not listed.
	 */
	public int getDecoDataFor(final int id) {
		switch (id) {
		case 76:
			return 7;
		case 50:
			return 14;
		case 10:
		case 11:
		case 89:
			return 15;
		default:
			return -1;
		}
	}

	public void onPlace(GeneratorWorld generatorWorld,
			GeneratorSettings settings, World world, Random random, int x, int y,
			int z, boolean b) {
	}

	public void onLoad() {
	}

	public BlockStore getBlockStore() {
		return blockStore;
	}

	public void onPlaceWithPlayer(GeneratorWorld generatorWorld,
			GeneratorSettings settings, World world, Random random, int x, int y,
			int z, boolean b, Player player) {
	}

	public List<BlockState> getExtraStates(GeneratorWorld generatorWorld,
			GeneratorSettings settings, World world, Random random, int x, int y,
			int z, boolean b) {
		return new ArrayList<BlockState>();
	}

	/**
	 * Collects states without writing them. With build set, it rotates like generate and skips id
	 * 85 and id 3 with data 2. Without build, both offsets are subtracted. No anchor offset or
	 * height limit applies here.
	 */
	public List<BlockState> getBlockStates(World world, Random random, int x,
			int y, int z, boolean build) {
		final List<BlockState> blockStates = new ArrayList<BlockState>();
		final int orientation = random.nextInt(4);
		for (final SOBlock block : blocks) {
			if (build && (block.id == 3 || block.id == 85) && (block.id != 3
					|| block.data == 2))
				continue;
			final int xPos = !build ? x - block.x
					: orientation == 0 ? x + block.x : orientation == 1 ? x + block.x
							: orientation == 2 ? x - block.x : x - block.x;
			final int zPos = !build ? z - block.z
					: orientation == 0 ? z + block.z : orientation == 1 ? z - block.z
							: orientation == 2 ? z - block.z : z + block.z;
			final int yPos = y - block.y;
			final Block blockAt = world.getBlockAt(xPos, yPos, zPos);
			if (blockAt.getType() == Material.STONE
					|| blockAt.getType() == Material.DIRT
					|| blockAt.getType() == Material.AIR) {
				// The state is a snapshot with a new type; the world changes only in
				// applyBlockStates.
				final BlockState state = blockAt.getState();
				state.setType(block.getMaterial());
				blockStates.add(state);
			}
		}
		return blockStates;
	}

	/**
	 * Types flagged by BlockTypes.needsNativeUpdate are also set through the native bridge with
	 * the state's raw data.
	 */
	public static void applyBlockStates(final List<BlockState> blockStates,
			Random random) {
		for (final BlockState state : blockStates) {
			Block blockAt;
			(blockAt = state.getLocation().getBlock()).setType(state.getType());
			if (BlockTypes.needsNativeUpdate(state.getType()))
				EpicWorldGenerator.getNativeBridge().setPersistentBlock(
						blockAt.getWorld(), state.getType(), state.getRawData(),
						blockAt.getX(), blockAt.getY(), blockAt.getZ());
		}
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String getName() {
		return name;
	}

	/**
	 * Builds one SOBlock per entry in map iteration order: the vector gives the offset, and the
	 * block gives type, BlockData string and tile entity data. Call this before prepare.
	 */
	public void fillFromMap(HashMap<Block, Vector> blocks) {
		this.blocks = new SOBlock[blocks.size()];
		int i = 0;
		for (final Map.Entry<Block, Vector> block : blocks.entrySet()) {
			this.blocks[i] = new SOBlock(block.getValue().getBlockX(),
					block.getValue().getBlockY(), block.getValue().getBlockZ(),
					block.getKey().getType(),
					block.getKey().getBlockData().getAsString());
			this.blocks[i].meta = EpicWorldGenerator.getNativeBridge()
					.getTileEntityData(block.getKey());
			i++;
		}
	}

	/**
	 * Inner class, so each instance refers to its StructureObject. material and index are
	 * transient and rebuilt on demand.
	 */
	public final class SOBlock implements java.io.Serializable {
		private static final long serialVersionUID = 2610063934261982315L;

		public final int x;

		public final int y;

		public final int z;

		public final int id;

		public final int data;

		public transient Material material;

		public transient int index;

		public String meta = null;

		public String blockData;

		public SOBlock(int x, int y, int z, Material material,
				String blockData) {
			this.x = x;
			this.y = y;
			this.z = z;
			this.id = -1;
			this.data = 0;
			this.material = material;
			this.blockData = blockData;
		}

		public SOBlock(int x, int y, int z, int id, int data) {
			this.x = x;
			this.y = y;
			this.z = z;
			this.id = id;
			this.data = data;
		}

		/**
		 * Keeps the low 10 bits of x in bits 22-31, 12 bits of y in bits 10-21 and 10 bits of z in
		 * bits 0-9. Example: (1, 2, 3) gives 4194304 + 2048 + 3 = 4196355, and x 1024 packs like x
		 * 0.
		 */
		public int computeIndex() {
			return this.index = (x & 1023) << 22 | (y & 4095) << 10 | (z & 1023);
		}

		/**
		 * Resolves material on first use, from the BlockData string if present, otherwise from id
		 * and data. An index of 0 is recomputed on each call.
		 */
		public Material getMaterial() {
			if (this.material == null) {
				this.material = blockData != null ? Bukkit.createBlockData(blockData).getMaterial() : BlockTypes.fromLegacy(id, (byte) data);
				computeIndex();
			} else if (index == 0)
				computeIndex();
			return material;
		}
	}
}
