package com.bravimex.epicworldgenerator;

// Severity of a reported problem: a fault of the plug-in (BUG) or of its set-up by the user (USER_MISTAKE).
public enum LogLevel
{
    /**
     * BiomeChunkGenerator reports an unknown biome as USER_MISTAKE and a failed height as BUG.
     */
    BUG,
    USER_MISTAKE
}
