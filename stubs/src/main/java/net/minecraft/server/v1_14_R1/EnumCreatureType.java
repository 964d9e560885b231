// Stand-in for the 1.14 server's creature categories.
package net.minecraft.server.v1_14_R1;

public enum EnumCreatureType {
    MONSTER, CREATURE, AMBIENT, WATER_CREATURE
}
