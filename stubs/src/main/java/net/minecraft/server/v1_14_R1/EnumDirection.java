// Stand-in for the 1.14 server's directions.
package net.minecraft.server.v1_14_R1;

public enum EnumDirection {
    DOWN, UP, NORTH, SOUTH, WEST, EAST
}
