/*
 * Empty marker interface; declares no methods for implementers to provide.
 */
package bravimex;

public interface DoubleProcedure {}
