/*
 * Common contract for placing a named structure at a world position from settings, a world
 * accessor and a random source.
 */
package com.bravimex.epicworldgenerator.structures;

import java.util.Random;

import bravimex.GeneratorWorld;

public interface StructureGenerator {
	public void generate(StructureSettings structureSettings,
			GeneratorWorld generatorWorld, WorldAccess access, Random r, int x, int y,
			int z);

	public String getName();
}
