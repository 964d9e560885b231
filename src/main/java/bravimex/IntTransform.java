/*
 * An empty interface that declares no methods, constants or supertypes.
 */
package bravimex;

public interface IntTransform {}
