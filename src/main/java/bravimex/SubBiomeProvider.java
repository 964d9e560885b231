/*
 * getObjects takes the list from getStructures and passes each entry to applyStructureSettings to
 * adjust it in place. It then returns that same list. The base versions return a new empty list
 * and change nothing, so subclasses override them.
 */
package bravimex;

import com.bravimex.epicworldgenerator.structures.StructureSettings;

import java.util.ArrayList;
import java.util.List;

// The structures of a biome; subclasses name them and adjust each one's settings
public class SubBiomeProvider extends ObjectProvider {

    public SubBiomeProvider(GeneratorWorld world, GeneratorSettings settings) {
        super(world, settings);
    }

    public List<StructureSettings> getStructures() {
        return new ArrayList<StructureSettings>();
    }

    public void applyStructureSettings(StructureSettings structure) {
    }

    @Override
    public List<StructureSettings> getObjects() {
        List<StructureSettings> structures = this.getStructures();
        for (StructureSettings structure : structures) {
            this.applyStructureSettings(structure);
        }
        return structures;
    }
}
