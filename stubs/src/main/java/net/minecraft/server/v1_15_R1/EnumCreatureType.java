// Stand-in for the 1.15 server's mob categories.
package net.minecraft.server.v1_15_R1;

public enum EnumCreatureType {
    MONSTER, CREATURE, AMBIENT, WATER_CREATURE, MISC
}
