/*
 * Holds a single NbtWorldScanner reference, set once at construction.
 */
package com.bravimex.epicworldgenerator.nativeAPI.implementations.v1_15_R1;

final class ScannerRef {

    final NbtWorldScanner scanner;

    ScannerRef(NbtWorldScanner scanner) {
        this.scanner = scanner;
    }
}
