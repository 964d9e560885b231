// Stand-in for the 1.13 server's mob categories.
package net.minecraft.server.v1_13_R2;

public enum EnumCreatureType {
    /**
     * The server also has AMBIENT and WATER_CREATURE.
     */
    MONSTER, CREATURE
}
