// Stand-in for the 1.13 server's structure start registry: start classes by id and ids by start class.
package net.minecraft.server.v1_13_R2;

import java.util.HashMap;
import java.util.Map;

public class WorldGenFactory {
    // The project looks these fields up by names it hides.
    private static final Map<String, Class<? extends StructureStart>> startsById = new HashMap<>();
    private static final Map<Class<? extends StructureStart>, String> idsByStart = new HashMap<>();
}
