package com.bravimex.epicworldgenerator.nativeAPI.implementations.v1_15_R1;

final class ScannerContext {

    final WorldNbtScanner scanner;

    ScannerContext(WorldNbtScanner scanner) {
        this.scanner = scanner;
    }
}
