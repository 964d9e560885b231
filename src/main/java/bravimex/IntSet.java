/*
 * A member-less interface that extends IntCollection and adds nothing.
 */
package bravimex;

public interface IntSet extends IntCollection {}
