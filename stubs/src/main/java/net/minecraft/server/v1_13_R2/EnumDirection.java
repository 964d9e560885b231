// Stand-in for the 1.13 server's directions.
package net.minecraft.server.v1_13_R2;

public enum EnumDirection {
    DOWN, UP, NORTH, SOUTH, WEST, EAST
}
