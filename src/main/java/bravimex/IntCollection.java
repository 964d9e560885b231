/*
 * A marker interface with no members; IntSet extends it.
 */
package bravimex;

public interface IntCollection {}
