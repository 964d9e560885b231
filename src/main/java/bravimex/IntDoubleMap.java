/*
 * Declares read-only queries over int keys mapped to double values: size and lookups, key and
 * value views or arrays, per-key, per-value and per-entry procedures, and a Trove
 * TIntDoubleIterator. It declares no method that changes entries.
 */
package bravimex;

import gnu.trove.iterator.TIntDoubleIterator;

public interface IntDoubleMap {
   int size();

   boolean isEmpty();

   boolean containsKey(int key);

   boolean containsValue(double value);

   double get(int key);

   IntKeySet keySet();

   int[] keys();

   int[] keys(int[] dest);

   DoubleValueCollection values();

   double[] valuesArray();

   double[] valuesArray(double[] dest);

   int getNoEntryKey();

   double getNoEntryValue();

   boolean forEachValue(DoubleProcedure procedure);

   boolean forEachKey(IntProcedure procedure);

   boolean forEachEntry(IntDoubleProcedure procedure);

   TIntDoubleIterator iterator();
}
