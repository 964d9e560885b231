/*
 * ObjectProvider that serves the fixed structure-settings list it was built with. The list is
 * stored by reference and not copied, so later changes to it are visible.
 */
package bravimex;

import com.bravimex.epicworldgenerator.structures.StructureSettings;

import java.util.List;

public class DefaultObjectProvider extends ObjectProvider {
    private final List<StructureSettings> objects;

    public DefaultObjectProvider(GeneratorWorld world, GeneratorSettings settings, List<StructureSettings> objects) {
        super(world, settings);
        this.objects = objects;
    }

    @Override
    public List<StructureSettings> getObjects() {
        return this.objects;
    }
}
