/*
 * Holds the serializable generation settings for one biome: structure and lake toggles and
 * chances, ores, decoration stages, terrain objects, native biome choices and ground materials,
 * with defaults from field initialisers and the constructor. Reflection helpers let a caller clear
 * every non-primitive field and later refill any still-null field from one lazily built default
 * instance. pickBiomeId turns the weighted native biome list into cumulative thresholds once,
 * caches them in a transient map and samples it with the caller's Random. The transient id,
 * biomeIDs and biomeIDMap are not written when the object is serialized.
 */
package bravimex;

import com.bravimex.epicworldgenerator.EpicWorldGenerator;
import com.bravimex.epicworldgenerator.structures.StructureSettings;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.bukkit.Material;
import org.bukkit.block.Biome;

/**
 * Java deserialization runs neither this class's constructor nor its initialisers, so a
 * deserialized instance has id 0 rather than -1 and a null biomeIDMap, which pickBiomeId rebuilds
 * on its first call.
 */
public class GeneratorSettings implements Serializable {
    /**
     * Shared by every instance as the source of default field values; built on the first
     * getDefaultFieldValue call and, being static, never serialized.
     */
    private static GeneratorSettings defaultSettings;
    @ConfigOption(mode = EditMode.NOT_EDITABLE)
    private boolean enabled = true;
    @ConfigOption(mode = EditMode.NOT_EDITABLE)
    private double rarity = 1.0D;
    @ConfigOption(mode = EditMode.NOT_EDITABLE)
    private BiomeType biomeType;
    @ConfigOption(mode = EditMode.NOT_EDITABLE)
    private BiomeCategory category;
    private boolean useDungeons = true;
    private int dungeonChance = 8;
    private boolean useMineShafts = true;
    private boolean useStrongholds = true;
    private boolean useVillages = true;
    @Deprecated
    private boolean useTemples = false;
    private boolean useNetherFortress = false;
    private boolean useCaves = true;
    private boolean useMonuments = false;
    private boolean useWoodlandMansion = false;
    private boolean useRavines = true;
    private boolean useWitchHuts = false;
    private boolean usePyramids = false;
    private boolean useJungleTemples = false;
    private boolean useIgloos = false;
    private boolean useFossils = false;
    private boolean useWaterLakes = true;
    /**
     * No initialiser, so lava lakes start disabled even though lavaLakeChance is given a default
     * of 70 in the constructor.
     */
    private boolean useLavaLakes;
    @ConfigOption(
            mode = EditMode.NOT_EDITABLE
    )
    private boolean useRivers = true;
    @ConfigOption(
            mode = EditMode.NOT_EDITABLE
    )
    private boolean useNativePainting;
    @ConfigOption(
            mode = EditMode.NOT_EDITABLE
    )
    private boolean useNativeStructure;
    private boolean useNativeDecorations;
    /**
     * When set together with useNativeStructure or useNativePainting, pickBiomeId maps every roll
     * to this biome and ignores nativeBiomes.
     */
    private Biome nativeBiome;
    private List<String> biomeColors;
    private int fossilChance;
    private int lavaLakeChance;
    private int waterLakeChance;
    private List<DecorationStage> vanillaFeatures;
    private List<OreSettings> ores;
    private CustomTerrain customTerrain;
    @ConfigOption(
            mode = EditMode.NOT_EDITABLE
    )
    private TerrainSettings terrainSettings;
    /**
     * Public, unlike the other fields, so it can also be replaced without setOverlaySettings.
     */
    public BiomeSettings overlaySettings;
    /**
     * Neither custom list gets a default, so both stay null until set; initFields leaves them null
     * because the default instance holds null too.
     */
    private List<StructureSettings> customTrees;
    private List<StructureSettings> customStructures;
    private int maxEWGObjectsPerChunk;
    @Deprecated
    @ConfigOption(
            mode = EditMode.NOT_EDITABLE
    )
    private double xNoiseModifier;
    @Deprecated
    @ConfigOption(
            mode = EditMode.NOT_EDITABLE
    )
    private double yNoiseModifier;
    @Deprecated
    @ConfigOption(
            mode = EditMode.NOT_EDITABLE
    )
    private double zNoiseModifier;
    private float lakeDepth;
    @ConfigOption(
            mode = EditMode.NOT_EDITABLE
    )
    private int baseHeight;
    /**
     * Weights are summed in list order by pickBiomeId; since rolls fall in [0, 1), weights
     * totalling less than 1 leave a share of rolls that yield biome id 0.
     */
    private List<WeightedBiome> nativeBiomes;
    private SeparatorHelper groundBlockSettings;
    private List<GroundMaterial> groundMaterials;
    /**
     * Set to -1 by the constructor; nothing here changes it except setId.
     */
    private transient int id;
    private transient int[] biomeIDs;
    /**
     * Cache of cumulative weight to biome id, filled only while null; changing nativeBiome,
     * nativeBiomes or the native flags has no effect on picks until it is reset to null with
     * setBiomeIDMap.
     */
    private transient HashMap<Double, Integer> biomeIDMap;

    public GeneratorSettings() {
        // singletonList is fixed-size, so adding to or removing from the list returned by
        // getBiomeColors throws UnsupportedOperationException until setBiomeColors replaces it.
        this.biomeColors = Collections.singletonList(BiomeColorStrings.decodeString(""));
        this.fossilChance = 64;
        this.lavaLakeChance = 70;
        this.waterLakeChance = 4;
        // Replaced right away by initOres through initDefaults below.
        this.ores = new ArrayList();
        this.customTerrain = new CustomTerrain();
        this.terrainSettings = new TerrainSettings();
        this.overlaySettings = new BiomeSettings();
        this.maxEWGObjectsPerChunk = 4;
        this.xNoiseModifier = 1.2D;
        this.yNoiseModifier = 0.7D;
        this.zNoiseModifier = 1.2D;
        this.lakeDepth = 0.0F;
        this.baseHeight = 67;
        this.nativeBiomes = new ArrayList();
        this.groundBlockSettings = new SeparatorHelper();
        this.groundMaterials = new ArrayList();
        this.id = -1;
        // vanillaFeatures has no initialiser, so on a new instance this check always passes and
        // initDefaults runs.
        if (this.vanillaFeatures == null) {
            this.initDefaults();
        }

    }

    /**
     * Overwrites both lists, so any ores or stages already set are lost; ores are built for a
     * height limit of 256.
     */
    public void initDefaults() {
        this.initOres(256);
        this.vanillaFeatures = new ArrayList(Arrays.asList(DecorationStage.UNDERGROUND_DECORATION, DecorationStage.UNDERGROUND_STRUCTURES, DecorationStage.SURFACE_STRUCTURES, DecorationStage.TOP_LAYER_MODIFICATION, DecorationStage.RAW_GENERATION));
    }

    /**
     * Each ore's last argument is its fixed cap clamped to heightLimit: with heightLimit 64, dirt
     * and gravel get 64 instead of 256 and granite 64 instead of 80, while gold keeps 32 and
     * diamond 16. The list is an anonymous ArrayList subclass filled in an instance initialiser,
     * so its runtime class is not ArrayList itself.
     */
    public void initOres(final int heightLimit) {
        this.ores = new ArrayList<OreSettings>() {
            {
                this.add(new OreSettings(Material.DIRT, 33, 10, 0, Math.min(heightLimit, 256)));
                this.add(new OreSettings(Material.GRAVEL, 33, 8, 0, Math.min(heightLimit, 256)));
                this.add(new OreSettings(Material.GRANITE, 33, 10, 0, Math.min(heightLimit, 80)));
                this.add(new OreSettings(Material.DIORITE, 33, 10, 0, Math.min(heightLimit, 80)));
                this.add(new OreSettings(Material.ANDESITE, 33, 10, 0, Math.min(heightLimit, 80)));
                this.add(new OreSettings(Material.COAL_ORE, 17, 20, 0, Math.min(heightLimit, 128)));
                this.add(new OreSettings(Material.IRON_ORE, 9, 20, 0, Math.min(heightLimit, 64)));
                this.add(new OreSettings(Material.GOLD_ORE, 9, 2, 0, Math.min(heightLimit, 32)));
                this.add(new OreSettings(Material.REDSTONE_ORE, 8, 8, 0, Math.min(heightLimit, 16)));
                this.add(new OreSettings(Material.DIAMOND_ORE, 8, 1, 0, Math.min(heightLimit, 16)));
                this.add(new OreSettings(Material.LAPIS_ORE, 7, 1, 0, Math.min(heightLimit, 32)));
                this.add(new OreSettings(Material.EMERALD_ORE, 4, 2, 4, Math.min(heightLimit, 32)));
            }
        };
    }

    /**
     * getClass() is the runtime class, so only fields declared on that exact class are cleared;
     * getDeclaredFields also returns the static defaultSettings, which is cleared as well and
     * rebuilt by the next getDefaultFieldValue.
     */
    public void nullifyFields() {
        try {
            Field[] fields;
            int length = (fields = this.getClass().getDeclaredFields()).length;

            for(int i = 0; i < length; ++i) {
                Field f = fields[i];
                f.setAccessible(true);
                // Primitives are skipped because Field.set with null on a primitive field throws
                // IllegalArgumentException; they keep their values.
                if (!f.getType().isPrimitive()) {
                    f.set(this, null);
                }
            }
        } catch (Throwable thrown) {
            // Any reflection failure, such as IllegalAccessException, propagates unchanged and
            // unchecked.
            throw rethrow(thrown);
        }
    }

    /**
     * Only null fields are touched, so primitives, which Field.get returns boxed, never change.
     * Each filled field receives the default instance's own object, not a copy, so ores, for
     * example, would then be the same list in both instances and edits to one show in the other. A
     * null defaultSettings ends up holding the freshly built default instance.
     */
    public void initFields() {
        try {
            Field[] fields;
            int length = (fields = this.getClass().getDeclaredFields()).length;

            for(int i = 0; i < length; ++i) {
                Field f = fields[i];
                f.setAccessible(true);
                if (f.get(this) == null) {
                    f.set(this, this.getDefaultFieldValue(f.getName()));
                }
            }

        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Throws NoSuchFieldException for a name not declared on the runtime class; for a static field
     * the value read is the static itself.
     */
    public Object getDefaultFieldValue(String fieldName) throws IllegalAccessException, NoSuchFieldException {
        Field f = this.getClass().getDeclaredField(fieldName);
        f.setAccessible(true);
        if (defaultSettings == null) {
            defaultSettings = new GeneratorSettings();
        }
        return f.get(defaultSettings);
    }

    /**
     * Example with weights 0.5, 0.3 and 0.2: the thresholds are 0.5, 0.8 and 1.0, a roll of 0.65
     * returns the second biome, and a roll of exactly 0.5 also returns the second because the loop
     * skips keys equal to the roll. An empty nativeBiomes gives an empty map and always 0.
     */
    public int pickBiomeId(Random rand) {
        // Builds the cumulative weight thresholds once, then returns the first biome whose threshold exceeds the roll
        if (this.biomeIDMap == null) {
            if (this.nativeBiome != null && (this.useNativeStructure || this.useNativePainting)) {
                this.biomeIDMap = new LinkedHashMap();
                // The key 1.0 is above every roll nextDouble can give, so this single entry always
                // wins.
                this.biomeIDMap.put(1.0D, EpicWorldGenerator.getNativeBridge().getBiomeId(this.nativeBiome));
            } else {
                this.biomeIDMap = new LinkedHashMap();
                double cumulativeAmount = 0.0D;
                Iterator biomeIterator = this.nativeBiomes.iterator();

                while(biomeIterator.hasNext()) {
                    WeightedBiome nativeBiome = (WeightedBiome)biomeIterator.next();
                    // A weight of 0 repeats the previous threshold; put then overwrites that key's
                    // id in place, so the later biome takes the earlier one's slot. LinkedHashMap
                    // keeps insertion order, which the lookup below relies on to meet thresholds
                    // from lowest to highest.
                    this.biomeIDMap.put(cumulativeAmount += nativeBiome.getWeight(), EpicWorldGenerator.getNativeBridge().getBiomeId(nativeBiome.getBiome()));
                }
            }
        }

        double roll = rand.nextDouble();
        Iterator entryIterator = this.biomeIDMap.entrySet().iterator();

        Map.Entry entry;
        do {
            if (!entryIterator.hasNext()) {
                // Reached when every threshold is at or below the roll, e.g. weights summing to
                // 0.8 and a roll of 0.9.
                return 0;
            }

            entry = (Map.Entry)entryIterator.next();
        } while((Double)entry.getKey() <= roll);

        return (Integer)entry.getValue();
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public double getRarity() {
        return this.rarity;
    }

    public BiomeType getBiomeType() {
        return this.biomeType;
    }

    public BiomeCategory getCategory() {
        return this.category;
    }

    public boolean isUseDungeons() {
        return this.useDungeons;
    }

    public int getDungeonChance() {
        return this.dungeonChance;
    }

    public boolean isUseMineShafts() {
        return this.useMineShafts;
    }

    public boolean isUseStrongholds() {
        return this.useStrongholds;
    }

    public boolean isUseVillages() {
        return this.useVillages;
    }

    @Deprecated
    public boolean isUseTemples() {
        return this.useTemples;
    }

    public boolean isUseNetherFortress() {
        return this.useNetherFortress;
    }

    public boolean isUseCaves() {
        return this.useCaves;
    }

    public boolean isUseMonuments() {
        return this.useMonuments;
    }

    public boolean isUseWoodlandMansion() {
        return this.useWoodlandMansion;
    }

    public boolean isUseRavines() {
        return this.useRavines;
    }

    public boolean isUseWitchHuts() {
        return this.useWitchHuts;
    }

    public boolean isUsePyramids() {
        return this.usePyramids;
    }

    public boolean isUseJungleTemples() {
        return this.useJungleTemples;
    }

    public boolean isUseIgloos() {
        return this.useIgloos;
    }

    public boolean isUseFossils() {
        return this.useFossils;
    }

    public boolean isUseWaterLakes() {
        return this.useWaterLakes;
    }

    public boolean isUseLavaLakes() {
        return this.useLavaLakes;
    }

    public boolean isUseRivers() {
        return this.useRivers;
    }

    public boolean isUseNativePainting() {
        return this.useNativePainting;
    }

    public boolean isUseNativeStructure() {
        return this.useNativeStructure;
    }

    public boolean isUseNativeDecorations() {
        return this.useNativeDecorations;
    }

    public Biome getNativeBiome() {
        return this.nativeBiome;
    }

    public List<String> getBiomeColors() {
        return this.biomeColors;
    }

    public int getFossilChance() {
        return this.fossilChance;
    }

    public int getLavaLakeChance() {
        return this.lavaLakeChance;
    }

    public int getWaterLakeChance() {
        return this.waterLakeChance;
    }

    /**
     * Returns vanillaFeatures; its setter is setVanillaFeatures.
     */
    public List<DecorationStage> getDecorationStages() {
        return this.vanillaFeatures;
    }

    /**
     * Returns the live list, so changes through it alter these settings.
     */
    public List<OreSettings> getOres() {
        return this.ores;
    }

    public CustomTerrain getCustomTerrain() {
        return this.customTerrain;
    }

    public TerrainSettings getTerrainSettings() {
        return this.terrainSettings;
    }

    public BiomeSettings getOverlaySettings() {
        return this.overlaySettings;
    }

    public List<StructureSettings> getCustomTrees() {
        return this.customTrees;
    }

    public List<StructureSettings> getCustomStructures() {
        return this.customStructures;
    }

    public int getMaxEWGObjectsPerChunk() {
        return this.maxEWGObjectsPerChunk;
    }

    @Deprecated
    public double getXNoiseModifier() {
        return this.xNoiseModifier;
    }

    @Deprecated
    public double getYNoiseModifier() {
        return this.yNoiseModifier;
    }

    @Deprecated
    public double getZNoiseModifier() {
        return this.zNoiseModifier;
    }

    public float getLakeDepth() {
        return this.lakeDepth;
    }

    public int getBaseHeight() {
        return this.baseHeight;
    }

    public List<WeightedBiome> getNativeBiomes() {
        return this.nativeBiomes;
    }

    public SeparatorHelper getGroundBlockSettings() {
        return this.groundBlockSettings;
    }

    public List<GroundMaterial> getGroundMaterials() {
        return this.groundMaterials;
    }

    public int getId() {
        return this.id;
    }

    public int[] getBiomeIDs() {
        return this.biomeIDs;
    }

    /**
     * Null until the first pickBiomeId call unless set directly.
     */
    public HashMap<Double, Integer> getBiomeIDMap() {
        return this.biomeIDMap;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setRarity(double rarity) {
        this.rarity = rarity;
    }

    public void setBiomeType(BiomeType biomeType) {
        this.biomeType = biomeType;
    }

    public void setCategory(BiomeCategory category) {
        this.category = category;
    }

    public void setUseDungeons(boolean useDungeons) {
        this.useDungeons = useDungeons;
    }

    public void setDungeonChance(int dungeonChance) {
        this.dungeonChance = dungeonChance;
    }

    public void setUseMineShafts(boolean useMineShafts) {
        this.useMineShafts = useMineShafts;
    }

    public void setUseStrongholds(boolean useStrongholds) {
        this.useStrongholds = useStrongholds;
    }

    public void setUseVillages(boolean useVillages) {
        this.useVillages = useVillages;
    }

    @Deprecated
    public void setUseTemples(boolean useTemples) {
        this.useTemples = useTemples;
    }

    public void setUseNetherFortress(boolean useNetherFortress) {
        this.useNetherFortress = useNetherFortress;
    }

    public void setUseCaves(boolean useCaves) {
        this.useCaves = useCaves;
    }

    public void setUseMonuments(boolean useMonuments) {
        this.useMonuments = useMonuments;
    }

    public void setUseWoodlandMansion(boolean useWoodlandMansion) {
        this.useWoodlandMansion = useWoodlandMansion;
    }

    public void setUseRavines(boolean useRavines) {
        this.useRavines = useRavines;
    }

    public void setUseWitchHuts(boolean useWitchHuts) {
        this.useWitchHuts = useWitchHuts;
    }

    public void setUsePyramids(boolean usePyramids) {
        this.usePyramids = usePyramids;
    }

    public void setUseJungleTemples(boolean useJungleTemples) {
        this.useJungleTemples = useJungleTemples;
    }

    public void setUseIgloos(boolean useIgloos) {
        this.useIgloos = useIgloos;
    }

    public void setUseFossils(boolean useFossils) {
        this.useFossils = useFossils;
    }

    public void setUseWaterLakes(boolean useWaterLakes) {
        this.useWaterLakes = useWaterLakes;
    }

    public void setUseLavaLakes(boolean useLavaLakes) {
        this.useLavaLakes = useLavaLakes;
    }

    public void setUseRivers(boolean useRivers) {
        this.useRivers = useRivers;
    }

    public void setUseNativePainting(boolean useNativePainting) {
        this.useNativePainting = useNativePainting;
    }

    public void setUseNativeStructure(boolean useNativeStructure) {
        this.useNativeStructure = useNativeStructure;
    }

    public void setUseNativeDecorations(boolean useNativeDecorations) {
        this.useNativeDecorations = useNativeDecorations;
    }

    public void setNativeBiome(Biome nativeBiome) {
        this.nativeBiome = nativeBiome;
    }

    public void setBiomeColors(List<String> biomeColors) {
        this.biomeColors = biomeColors;
    }

    public void setFossilChance(int fossilChance) {
        this.fossilChance = fossilChance;
    }

    public void setLavaLakeChance(int lavaLakeChance) {
        this.lavaLakeChance = lavaLakeChance;
    }

    public void setWaterLakeChance(int waterLakeChance) {
        this.waterLakeChance = waterLakeChance;
    }

    public void setVanillaFeatures(List<DecorationStage> vanillaFeatures) {
        this.vanillaFeatures = vanillaFeatures;
    }

    public void setOres(List<OreSettings> ores) {
        this.ores = ores;
    }

    public void setCustomTerrain(CustomTerrain customTerrain) {
        this.customTerrain = customTerrain;
    }

    public void setTerrainSettings(TerrainSettings terrainSettings) {
        this.terrainSettings = terrainSettings;
    }

    public void setOverlaySettings(BiomeSettings overlaySettings) {
        this.overlaySettings = overlaySettings;
    }

    public void setCustomTrees(List<StructureSettings> customTrees) {
        this.customTrees = customTrees;
    }

    public void setCustomStructures(List<StructureSettings> customStructures) {
        this.customStructures = customStructures;
    }

    public void setMaxEWGObjectsPerChunk(int maxEWGObjectsPerChunk) {
        this.maxEWGObjectsPerChunk = maxEWGObjectsPerChunk;
    }

    @Deprecated
    public void setXNoiseModifier(double xNoiseModifier) {
        this.xNoiseModifier = xNoiseModifier;
    }

    @Deprecated
    public void setYNoiseModifier(double yNoiseModifier) {
        this.yNoiseModifier = yNoiseModifier;
    }

    @Deprecated
    public void setZNoiseModifier(double zNoiseModifier) {
        this.zNoiseModifier = zNoiseModifier;
    }

    public void setLakeDepth(float lakeDepth) {
        this.lakeDepth = lakeDepth;
    }

    public void setBaseHeight(int baseHeight) {
        this.baseHeight = baseHeight;
    }

    /**
     * Does not clear biomeIDMap, so picks keep using the old thresholds once the map has been
     * built.
     */
    public void setNativeBiomes(List<WeightedBiome> nativeBiomes) {
        this.nativeBiomes = nativeBiomes;
    }

    public void setGroundBlockSettings(SeparatorHelper groundBlockSettings) {
        this.groundBlockSettings = groundBlockSettings;
    }

    public void setGroundMaterials(List<GroundMaterial> groundMaterials) {
        this.groundMaterials = groundMaterials;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setBiomeIDs(int[] biomeIDs) {
        this.biomeIDs = biomeIDs;
    }

    /**
     * A map given here is used as it is; pickBiomeId walks it in its own iteration order, so
     * thresholds must come out ascending for picks to match the weights, which a plain HashMap
     * does not promise. Passing null makes the next pick rebuild it.
     */
    public void setBiomeIDMap(HashMap<Double, Integer> biomeIDMap) {
        this.biomeIDMap = biomeIDMap;
    }

    /**
     * Returns its argument unchanged.
     */
    public static String decode(String value) {
        return value;
    }

    /**
     * Per-character XOR, so the result keeps the input's length and applying it twice gives back
     * the input.
     */
    public static String decodeString(String string) {
        int baseKey = 5 << 4 ^ 5;
        int length = string.length();
        char[] chars = new char[length];
        int secondKey = 3 << 3 ^ 3;
        int index = length - 1;
        int firstKey = 5 << 4 ^ 5 << 1;
        // XORs the characters from the end, alternating between the two keys
        while (index >= 0) {
            chars[index] = (char) (string.charAt(index) ^ firstKey);
            index--;
            if (index < 0) {
                break;
            }
            chars[index] = (char) (string.charAt(index) ^ secondKey);
            index--;
        }
        return new String(chars);
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast lets T be inferred as RuntimeException at call sites, so checked
        // throwables pass without a throws clause; the RuntimeException return type only lets
        // callers write throw rethrow(...) so the compiler sees the path end.
        throw (T) thrown;
    }
}
