package com.bravimex.epicworldgenerator.nativeAPI.implementations.v1_13_R2_2;

final class NbtFileDumper2 {
  final NbtFileDumper dumper;

  NbtFileDumper2(NbtFileDumper dumper) {
    this.dumper = dumper;
  }
}
