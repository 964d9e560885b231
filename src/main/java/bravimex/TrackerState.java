/*
 * Marker interface with no members; implementing it adds nothing.
 */
package bravimex;

public interface TrackerState {}
