/*
 * Empty marker interface with no methods for implementers to provide.
 */
package bravimex;

public interface Attachment {}
