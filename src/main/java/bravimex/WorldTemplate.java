package bravimex;

import com.bravimex.epicworldgenerator.structures.StructureGenerator;

// A structure read from a game structure file (NativeAccess.getBlockEntityReader); every bridge returns null for it.
public interface WorldTemplate extends StructureGenerator {
}
