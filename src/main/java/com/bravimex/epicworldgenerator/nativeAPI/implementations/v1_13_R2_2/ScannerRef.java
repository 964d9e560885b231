/*
 * Package-private holder of one NbtWorldScanner reference, fixed at construction.
 */
package com.bravimex.epicworldgenerator.nativeAPI.implementations.v1_13_R2_2;

final class ScannerRef {
  final NbtWorldScanner scanner;

  ScannerRef(NbtWorldScanner scanner) {
    this.scanner = scanner;
  }
}
