/*
 * Holds one NbtWorldScanner, fixed at construction.
 */
package com.bravimex.epicworldgenerator.nativeAPI.implementations.v1_14_R1;

final class ScannerRef {
	
	final NbtWorldScanner reader;
	
	ScannerRef(NbtWorldScanner reader) {
		this.reader = reader;
	}
	
}
