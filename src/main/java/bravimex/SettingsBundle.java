package bravimex;

import java.io.Serializable;

// What a biome's settings file holds
public class SettingsBundle implements Serializable {
    private GeneratorSettings settings;

    /**
     * Replaces the held settings; a null argument is stored as given.
     */
    public void setSettings(GeneratorSettings settings) {
        this.settings = settings;
    }
}
