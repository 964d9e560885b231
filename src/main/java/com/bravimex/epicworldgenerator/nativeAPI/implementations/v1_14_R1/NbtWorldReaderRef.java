package com.bravimex.epicworldgenerator.nativeAPI.implementations.v1_14_R1;

final class NbtWorldReaderRef {
	
	final NbtWorldReader reader;
	
	NbtWorldReaderRef(NbtWorldReader reader) {
		this.reader = reader;
	}
	
}
