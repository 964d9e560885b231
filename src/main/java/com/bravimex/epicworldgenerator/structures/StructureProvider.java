/*
 * The sources a structure can be tagged with: EWG, MINECRAFT or SCHEMATIC.
 */
package com.bravimex.epicworldgenerator.structures;

public enum StructureProvider {
	EWG, MINECRAFT, SCHEMATIC
}
