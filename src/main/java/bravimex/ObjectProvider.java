package bravimex;

import com.bravimex.epicworldgenerator.structures.StructureSettings;

import java.util.List;

// A source of EWG objects (trees or structures) for a biome
public abstract class ObjectProvider {
    protected final GeneratorWorld world;
    protected final GeneratorSettings settings;

    public ObjectProvider(GeneratorWorld world, GeneratorSettings settings) {
        this.world = world;
        this.settings = settings;
    }

    public abstract List<StructureSettings> getObjects();
}
