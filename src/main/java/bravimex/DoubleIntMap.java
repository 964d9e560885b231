/*
 * Contract for a map from double keys to int values. It covers lookup, insert, remove and bulk
 * operations, key and value views, and export into a new or given array. It also provides an
 * iterator, procedure-based traversal and tests, and in-place adjustment of values.
 */
package bravimex;

import java.util.Map;

public interface DoubleIntMap {
   int size();

   boolean isEmpty();

   boolean containsKey(double key);

   boolean containsValue(int value);

   int get(double key);

   int put(double key, int value);

   int remove(double key);

   void putAll(Map<? extends Double, ? extends Integer> map);

   void putAll(DoubleIntMap map);

   void clear();

   DoubleSet keySet();

   double[] keys();

   double[] copyKeysTo(double[] dest);

   IntCollection values();

   int[] toIntArray();

   int[] toIntArrayInto(int[] dest);

   DoubleIntIterator iterator();

   double getNoEntryKey();

   int getNoEntryValue();

   int adjustOrPut(double key, int value);

   boolean retainAll(IntProcedure procedure);

   boolean forEachKey(DoubleProcedure procedure);

   boolean forEachValue(DoubleIntProcedure procedure);

   void forEachEntry(IntTransform function);

   boolean containsValueProc(DoubleIntProcedure procedure);

   boolean containsKeyProc(double key);

   boolean replace(double key, int value);

   int adjustValue(double key, int adjustAmount, int putAmount);
}
