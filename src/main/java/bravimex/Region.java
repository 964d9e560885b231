/*
 * An empty interface that declares no methods or supertypes.
 */
package bravimex;

public interface Region {}
