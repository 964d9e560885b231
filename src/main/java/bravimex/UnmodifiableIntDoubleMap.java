/*
 * Read-only view of an IntDoubleMap. Queries, array copies and forEach callbacks go straight to
 * the wrapped map, while every method that would change it throws UnsupportedOperationException.
 * The keySet and values views get PrimitiveCollections' unmodifiable wrappers on first use and are
 * then cached. iterator returns an adapter whose setValue and remove throw. Only a reference to
 * the map is kept, so later changes made through it show up in this view.
 */
package bravimex;

import gnu.trove.iterator.TIntDoubleIterator;

import java.io.Serializable;
import java.util.Map;

public final class UnmodifiableIntDoubleMap implements IntDoubleMap, Serializable {
   private static final long serialVersionUID = -1034234728574286014L;
   private final IntDoubleMap delegate;
   /**
    * Transient caches, left null until first requested and rebuilt after deserialization.
    */
   private transient IntKeySet keySet = null;
   private transient DoubleValueCollection values = null;

   public UnmodifiableIntDoubleMap(IntDoubleMap map) {
      // A null map is refused up front, so delegate is never null afterwards.
      if (map == null) {
         throw new NullPointerException();
      } else {
         this.delegate = map;
      }
   }

   /**
    * Size and lookups read the live map, so they track its changes.
    */
   public int size() {
      return this.delegate.size();
   }

   public boolean isEmpty() {
      return this.delegate.isEmpty();
   }

   public boolean containsKey(int key) {
      return this.delegate.containsKey(key);
   }

   public boolean containsValue(double value) {
      return this.delegate.containsValue(value);
   }

   public double get(int key) {
      return this.delegate.get(key);
   }

   /**
    * Every mutator throws before touching the delegate, whatever its arguments.
    */
   public double put(int key, double value) {
      throw new UnsupportedOperationException();
   }

   public double remove(int key) {
      throw new UnsupportedOperationException();
   }

   public void putAll(IntDoubleMap map) {
      throw new UnsupportedOperationException();
   }

   public void putAll(Map<? extends Integer, ? extends Double> map) {
      throw new UnsupportedOperationException();
   }

   public void clear() {
      throw new UnsupportedOperationException();
   }

   public IntKeySet keySet() {
      // Built once and reused by later calls.
      if (this.keySet == null) {
         this.keySet = PrimitiveCollections.unmodifiableSet(this.delegate.keySet());
      }

      return this.keySet;
   }

   public int[] keys() {
      return this.delegate.keys();
   }

   public int[] keys(int[] dest) {
      return this.delegate.keys(dest);
   }

   public DoubleValueCollection values() {
      if (this.values == null) {
         this.values = PrimitiveCollections.unmodifiableCollection(this.delegate.values());
      }

      return this.values;
   }

   public double[] valuesArray() {
      return this.delegate.valuesArray();
   }

   public double[] valuesArray(double[] dest) {
      return this.delegate.valuesArray(dest);
   }

   @Override
   public boolean equals(Object other) {
      // Identity is checked first; otherwise the backing map's equals decides.
      if (other == this) {
         return true;
      } else {
         return this.delegate.equals(other);
      }
   }

   @Override
   public int hashCode() {
      return this.delegate.hashCode();
   }

   @Override
   public String toString() {
      return this.delegate.toString();
   }

   public int getNoEntryKey() {
      return this.delegate.getNoEntryKey();
   }

   public double getNoEntryValue() {
      return this.delegate.getNoEntryValue();
   }

   public boolean forEachValue(DoubleProcedure procedure) {
      return this.delegate.forEachValue(procedure);
   }

   public boolean forEachKey(IntProcedure procedure) {
      return this.delegate.forEachKey(procedure);
   }

   public boolean forEachEntry(IntDoubleProcedure procedure) {
      return this.delegate.forEachEntry(procedure);
   }

   public TIntDoubleIterator iterator() {
      return new TIntDoubleIterator() {
         // Holds the backing map's own iterator, fetched through unwrap, and forwards reading and
         // advancing to it.
         public TIntDoubleIterator iter = UnmodifiableIntDoubleMap.unwrap(UnmodifiableIntDoubleMap.this).iterator();

         public int key() {
            return this.iter.key();
         }

         public double value() {
            return this.iter.value();
         }

         public void advance() {
            this.iter.advance();
         }

         public boolean hasNext() {
            return this.iter.hasNext();
         }

         // Writes through the iterator are refused, so the view stays read-only while iterating.
         public double setValue(double value) {
            throw new UnsupportedOperationException();
         }

         public void remove() {
            throw new UnsupportedOperationException();
         }
      };
   }

   /**
    * adjustOrPut and the methods below all change values, so they throw just as put does.
    */
   public double adjustOrPut(int key, double value) {
      throw new UnsupportedOperationException();
   }

   public void transformValues(DoubleTransform function) {
      throw new UnsupportedOperationException();
   }

   public boolean retainEntries(IntDoubleProcedure procedure) {
      throw new UnsupportedOperationException();
   }

   public boolean increment(int key) {
      throw new UnsupportedOperationException();
   }

   public boolean replace(int key, double value) {
      throw new UnsupportedOperationException();
   }

   public double adjustValue(int key, double adjustAmount, double putAmount) {
      throw new UnsupportedOperationException();
   }

   /**
    * Returns the backing map itself, not a read-only wrapper.
    */
   public static IntDoubleMap unwrap(UnmodifiableIntDoubleMap map) {
      return map.delegate;
   }
}
