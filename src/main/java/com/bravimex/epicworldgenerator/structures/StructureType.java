/*
 * Kinds of structure, each using its constant name as its ID.
 */
package com.bravimex.epicworldgenerator.structures;

public enum StructureType {
	TREES, DECO;

	public String getID() {
		return name();
	}
}
