package bravimex;

import java.io.Serializable;

// Base of a settings file, read and written as JSON.
public abstract class ConfigBase implements Serializable {
}
