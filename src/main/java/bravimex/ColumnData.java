/*
 * Holder of a single static counter that all code shares.
 */
package bravimex;

public class ColumnData {
    public static int count;
}
