/*
 * How a ConfigOption field may be edited; NOT_EDITABLE is the only mode.
 */
package bravimex;

public enum EditMode {
    NOT_EDITABLE
}
