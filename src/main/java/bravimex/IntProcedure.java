/*
 * A member-less interface; IntDoubleMap.forEachKey takes one as its callback.
 */
package bravimex;

public interface IntProcedure {}
