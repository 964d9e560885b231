/*
 * The sizes a structure may have; MEDIUM is the only one.
 */
package com.bravimex.epicworldgenerator.structures;

public enum StructureSize {
	MEDIUM
}
