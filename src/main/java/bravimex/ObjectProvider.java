package bravimex;

import com.bravimex.epicworldgenerator.structures.StructureSettings;

import java.util.List;

// A source of EWG objects (trees or structures) for a biome
public abstract class ObjectProvider {

    /**
     * Neither argument is kept here, so a subclass stores what it needs itself.
     */
    public ObjectProvider(GeneratorWorld world, GeneratorSettings settings) {
    }

    public abstract List<StructureSettings> getObjects();
}
