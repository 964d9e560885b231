// Stand-in for the 1.15 server's structure start factory: structure starts by id and ids by start class (the project
// looks both maps up by names it hides).
package net.minecraft.server.v1_15_R1;

import java.util.HashMap;
import java.util.Map;

public class WorldGenFactory {
    private static final Map<String, Class<? extends StructureStart>> startsById = new HashMap<>();
    private static final Map<Class<? extends StructureStart>, String> idsByStart = new HashMap<>();
}
