/*
 * Iterator-style access over chars, with separate peek and advance steps.
 */
package bravimex;

public interface CharCharIterator {
   char nextChar();

   char peekChar();

   void advance();

   boolean hasNext();
}
