package com.bravimex.epicworldgenerator;

import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

// Base of the plug-in's main class: the host's plug-in type and the listener its event handlers belong to.
public abstract class PluginBootstrap extends JavaPlugin implements Listener
{
    // Non-empty once onLoad() found a native bridge for this server version; onEnable() starts nothing while it is empty.
    public static String canLoad = "";

    @Override
    public void onLoad ()
    {
        // Holds the bridge's class name; a null bridge leaves the empty string, which marks an
        // unsupported server version.
        canLoad = EpicWorldGenerator.getNativeBridge() == null ? "" : EpicWorldGenerator.getNativeBridge().getClass().getName();
    }
}
