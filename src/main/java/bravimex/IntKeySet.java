/*
 * A member-less interface; IntDoubleMap.keySet returns one of these.
 */
package bravimex;

public interface IntKeySet {}
