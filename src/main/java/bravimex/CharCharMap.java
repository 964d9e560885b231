/*
 * Map from char keys to char values. It offers lookups, key and value views and arrays, a default
 * return value and key, predicate-based checks and an iterator.
 */
package bravimex;

public interface CharCharMap {
   int size();

   boolean isEmpty();

   boolean containsKey(char k);

   boolean containsValue(char v);

   char get(char k);

   CharSet keySet();

   char[] keyArray();

   char[] keyArray(char[] a);

   CharCollection values();

   char[] valueArray();

   char[] valueArray(char[] a);

   char defaultReturnValue();

   char defaultKey();

   boolean containsAll(CharPredicate c);

   boolean retainAll(CharPredicate c);

   boolean containsEntries(CharCharPredicate c);

   CharCharIterator iterator();
}
