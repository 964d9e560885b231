/*
 * Decides which registered biome covers a block position. getBiomeAt finds the nearest jittered
 * cell centre among the 3×3 cells around the block, and pickBiome draws that cell's biome from a
 * cumulative rarity table. collectBiomes builds that table lazily, once, on first use. Every draw
 * comes from a Random seeded by the world seed and the cell coordinates, so the same world gives
 * the same map each time. Subclasses supply the cell size and the filter for acceptable biomes.
 */
package bravimex;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.bukkit.Location;
import org.bukkit.World;

// The world's biome map: each cell of a jittered grid takes one of the registered, enabled biomes that suit the world
// (all enabled ones if none suits), weighted by its rarity; a block belongs to the cell whose centre is nearest
public abstract class ChunkManager {
    private final GeneratorWorld world;
    private final long seed;
    /**
     * Both arrays are filled once under the lock, with candidates assigned last. A thread that
     * reads candidates as non-null therefore also sees the weights.
     */
    private volatile GeneratedBiome[] candidates;
    private volatile double[] cumulativeWeights;

    public ChunkManager(GeneratorWorld world) {
        this.world = world;
        this.seed = world.getBukkitWorld().getSeed();
    }

    // Size of a biome cell in blocks
    protected abstract int getCellSize();

    // Whether a registered biome may appear in this kind of world
    protected abstract boolean accepts(GeneratedBiome biome);

    public GeneratedBiome getBiomeAt(int x, int z) {
        int size = getCellSize();
        // floorDiv keeps negative coordinates in the correct cell. With size 16, x=-1 gives cell
        // -1, whereas plain division would give 0.
        int cellX = Math.floorDiv(x, size);
        int cellZ = Math.floorDiv(z, size);
        long best = Long.MAX_VALUE;
        int bestX = cellX;
        int bestZ = cellZ;
        for (int ox = -1; ox <= 1; ox++) {
            for (int oz = -1; oz <= 1; oz++) {
                // Each neighbouring cell places its centre at a random offset inside itself, drawn
                // from that cell's own seeded Random.
                Random random = cellRandom(cellX + ox, cellZ + oz);
                long px = (long) (cellX + ox) * size + random.nextInt(size);
                long pz = (long) (cellZ + oz) * size + random.nextInt(size);
                // Uses squared distance to avoid a square root, in long arithmetic so large
                // coordinates cannot overflow. Only a strictly smaller distance replaces the best,
                // so on a tie the earlier cell wins.
                long distance = (px - x) * (px - x) + (pz - z) * (pz - z);
                if (distance < best) {
                    best = distance;
                    bestX = cellX + ox;
                    bestZ = cellZ + oz;
                }
            }
        }
        return pickBiome(bestX, bestZ);
    }

    public GeneratedBiome getBiome(int x, int z) {
        return getBiomeAt(x, z);
    }

    public boolean isOcean(int x, int z) {
        return getBiomeAt(x, z).isAquatic();
    }

    public Location findLocation(World world, String nbt, int x, int y, int z) {
        return new Location(world, x, y, z);
    }

    private Random cellRandom(int cellX, int cellZ) {
        // Mixes the world seed with both cell coordinates, so a given cell always gets the same
        // random sequence.
        return new Random(this.seed ^ ((long) cellX * 341873128712L + (long) cellZ * 132897987541L));
    }

    private GeneratedBiome pickBiome(int cellX, int cellZ) {
        if (this.candidates == null) {
            collectBiomes();
        }
        Random random = cellRandom(cellX, cellZ);
        // The first two ints are the centre offsets that getBiomeAt already drew for this cell.
        // Skipping them means the biome roll uses the third draw.
        random.nextInt();
        random.nextInt();
        // The roll is uniform over the total rarity. For example, rarities 1 and 3 give the table
        // [1, 4], so a roll of 2.5 picks the second biome, with a 3-in-4 chance.
        double roll = random.nextDouble() * this.cumulativeWeights[this.cumulativeWeights.length - 1];
        for (int i = 0; i < this.candidates.length; i++) {
            if (roll < this.cumulativeWeights[i]) {
                return this.candidates[i];
            }
        }
        // Reached only if no cumulative bound exceeds the roll, in which case the last candidate
        // is used.
        return this.candidates[this.candidates.length - 1];
    }

    /**
     * pickBiome tests for null without the lock. This second test keeps a thread that waited on
     * the lock from rebuilding the table.
     */
    private synchronized void collectBiomes() {
        if (this.candidates != null) {
            return;
        }
        List<GeneratedBiome> biomes = enabledBiomes(true);
        if (biomes.isEmpty()) {
            // If no enabled biome passes the world's filter, every enabled biome with positive
            // rarity becomes a candidate.
            biomes = enabledBiomes(false);
        }
        if (biomes.isEmpty()) {
            // Thrown when no biome is enabled with a positive rarity, because the table would be
            // empty.
            throw new IllegalStateException();
        }
        double[] weights = new double[biomes.size()];
        double total = 0;
        for (int i = 0; i < weights.length; i++) {
            // Running sum, so weights[i] holds the total rarity of biomes 0 through i.
            weights[i] = total += biomes.get(i).getBiomeSettings().getRarity();
        }
        this.cumulativeWeights = weights;
        this.candidates = biomes.toArray(new GeneratedBiome[0]);
    }

    private List<GeneratedBiome> enabledBiomes(boolean filtered) {
        List<GeneratedBiome> biomes = new ArrayList<>();
        for (int i = 0; i < this.world.getBiomeCount(); i++) {
            GeneratedBiome biome = this.world.getBiomes()[i];
            // Skips null slots, disabled biomes and non-positive rarities; in filtered mode the
            // biome must also pass accepts.
            if (biome != null && biome.getBiomeSettings().isEnabled() && biome.getBiomeSettings().getRarity() > 0 && (!filtered || accepts(biome))) {
                biomes.add(biome);
            }
        }
        return biomes;
    }

    /**
     * Returns the string exactly as given.
     */
    public static String decode(String value) {
        return value;
    }
}
