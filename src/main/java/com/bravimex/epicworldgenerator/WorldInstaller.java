package com.bravimex.epicworldgenerator;

import java.util.UUID;

// The world a downloaded world pack is installed as: a fresh unique name for each start of the plug-in.
public final class WorldInstaller
{
    /**
     * Null until setup() runs; each call replaces it with a new random UUID.
     */
    public static String targetWorld;

    public static void setup ()
    {
        targetWorld = UUID.randomUUID().toString();
    }
}
