/*
 * GeneratorWorld for a Bukkit world that always reports it is not Nether.
 */
package bravimex;

import org.bukkit.World;

public class EwgChunkGenerator extends GeneratorWorld {
    public EwgChunkGenerator(World world) {
        super(world);
    }

    @Override
    public boolean isNether() {
        return false;
    }
}
