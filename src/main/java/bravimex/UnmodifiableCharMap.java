/*
 * Wraps a CharCharMap in a read-only view: queries, array exports, equals, hashCode and toString
 * forward to the wrapped map, while put, remove, clear, replace and the other writing methods
 * throw UnsupportedOperationException. keySet and values are wrapped through CharCollections on
 * first request and cached, and iterator walks the wrapped map's iterator while refusing setChar
 * and remove. Changes made to the wrapped map directly show through this view.
 */
package bravimex;

import java.io.Serializable;
import java.util.Map;

/**
 * Only the delegate is serialized; the cached views are transient, come back null after
 * deserialization and are rebuilt on first request.
 */
public final class UnmodifiableCharMap implements CharCharMap, Serializable {
   private static final long serialVersionUID = -1034234728574286014L;
   private final CharCharMap delegate;
   private transient CharSet keySet = null;
   private transient CharCollection values = null;

   /**
    * Failing here keeps every later forwarding call from meeting a null delegate.
    */
   public UnmodifiableCharMap(CharCharMap m) {
      if(m == null) {
         throw new NullPointerException();
      } else {
         this.delegate = m;
      }
   }

   public int size() {
      return this.delegate.size();
   }

   public boolean isEmpty() {
      return this.delegate.isEmpty();
   }

   public boolean containsKey(char k) {
      return this.delegate.containsKey(k);
   }

   public boolean containsValue(char v) {
      return this.delegate.containsValue(v);
   }

   public char get(char k) {
      return this.delegate.get(k);
   }

   public char put(char k, char v) {
      // Throws whatever the arguments, even when the entry already holds that value.
      throw new UnsupportedOperationException();
   }

   public char remove(char k) {
      throw new UnsupportedOperationException();
   }

   public void putAllFrom(CharCharMap m) {
      throw new UnsupportedOperationException();
   }

   public void putAll(Map<? extends Character, ? extends Character> m) {
      throw new UnsupportedOperationException();
   }

   public void clear() {
      throw new UnsupportedOperationException();
   }

   public CharSet keySet() {
      // Built once and reused, so repeated calls return the same wrapper object.
      if(this.keySet == null) {
         this.keySet = CharCollections.unmodifiableSet(this.delegate.keySet());
      }

      return this.keySet;
   }

   public char[] keyArray() {
      return this.delegate.keyArray();
   }

   public char[] keyArray(char[] a) {
      return this.delegate.keyArray(a);
   }

   public CharCollection values() {
      if(this.values == null) {
         this.values = CharCollections.unmodifiableCollection(this.delegate.values());
      }

      return this.values;
   }

   public char[] valueArray() {
      return this.delegate.valueArray();
   }

   public char[] valueArray(char[] a) {
      return this.delegate.valueArray(a);
   }

   public boolean equals(Object o) {
      // True for itself, otherwise whatever the wrapped map answers, so this view equals any map
      // its delegate equals; hashCode forwards too, keeping the two consistent.
      return o == this || this.delegate.equals(o);
   }

   public int hashCode() {
      return this.delegate.hashCode();
   }

   public String toString() {
      return this.delegate.toString();
   }

   public char defaultReturnValue() {
      return this.delegate.defaultReturnValue();
   }

   public char defaultKey() {
      return this.delegate.defaultKey();
   }

   public boolean containsAll(CharPredicate c) {
      return this.delegate.containsAll(c);
   }

   public boolean retainAll(CharPredicate c) {
      return this.delegate.retainAll(c);
   }

   public boolean containsEntries(CharCharPredicate c) {
      return this.delegate.containsEntries(c);
   }

   public CharCharIterator iterator() {
      return new CharCharIterator() {
         // Taken from the wrapped map at the moment iterator() is called, reached through unwrap.
         public CharCharIterator delegateIterator = UnmodifiableCharMap.unwrap(UnmodifiableCharMap.this).iterator();

         public char nextChar() {
            return this.delegateIterator.nextChar();
         }

         public char peekChar() {
            return this.delegateIterator.peekChar();
         }

         public void advance() {
            this.delegateIterator.advance();
         }

         public boolean hasNext() {
            return this.delegateIterator.hasNext();
         }

         public char setChar(char k) {
            // Writing through the iterator is refused the same way as on the map.
            throw new UnsupportedOperationException();
         }

         public void remove() {
            throw new UnsupportedOperationException();
         }
      };
   }

   public char replace(char key, char value) {
      throw new UnsupportedOperationException();
   }

   public void replaceAll(CharOperator operator) {
      throw new UnsupportedOperationException();
   }

   public boolean removeAllEntries(CharCharPredicate c) {
      throw new UnsupportedOperationException();
   }

   public boolean removeValue(char value) {
      throw new UnsupportedOperationException();
   }

   public boolean replaceIfPresent(char key, char value) {
      throw new UnsupportedOperationException();
   }

   public char replaceWithDefault(char key, char defaultValue, char value) {
      throw new UnsupportedOperationException();
   }

   /**
    * Returns the wrapped map itself, which accepts writes, so whoever holds it can change what
    * this view shows.
    */
   public static CharCharMap unwrap(UnmodifiableCharMap map) {
      return map.delegate;
   }
}
