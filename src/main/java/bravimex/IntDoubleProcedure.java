/*
 * A member-less interface; IntDoubleMap.forEachEntry takes one as its callback.
 */
package bravimex;

public interface IntDoubleProcedure {}
