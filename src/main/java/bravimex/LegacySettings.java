package bravimex;

import java.io.Serializable;

// A biome settings file whose settings sit under one key (the layout SettingsBundle writes)
public class LegacySettings implements Serializable {
    private GeneratorSettings settings;

    /**
     * Returns the stored settings as they are, or null if none were ever set.
     */
    public GeneratorSettings toSettings() {
        return this.settings;
    }
}
