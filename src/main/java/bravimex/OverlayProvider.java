/*
 * getObjects asks getSpawnChances for name-to-chance pairs. For each pair it appends whatever
 * StructureSettings.findObjects returns for that name and chance between heights 0 and 256. The
 * base getSpawnChances returns a new empty map on each call, so without an override the list is
 * empty.
 */
package bravimex;

import com.bravimex.epicworldgenerator.structures.StructureSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// The trees of a biome: each named object with its spawn chance, at any height
public class OverlayProvider extends ObjectProvider {

    public OverlayProvider(GeneratorWorld world, GeneratorSettings settings, GeneratedBiome biome) {
        super(world, settings);
    }

    public HashMap<String, Double> getSpawnChances() {
        return new HashMap<String, Double>();
    }

    @Override
    public List<StructureSettings> getObjects() {
        List<StructureSettings> objects = new ArrayList<StructureSettings>();
        for (Map.Entry<String, Double> spawn : this.getSpawnChances().entrySet()) {
            objects.addAll(StructureSettings.findObjects(spawn.getKey(), spawn.getValue(), 0, 256));
        }
        return objects;
    }
}
