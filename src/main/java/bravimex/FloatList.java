/*
 * Declares a list of primitive float values on top of FloatCollection: indexed get and set, bulk
 * copies to and from float arrays by offset and length, removal by index, value or range, forward
 * and backward searches, swap, shuffle and reverse, predicate tests, filter and map into new
 * FloatList instances, and max, min and sum. Only signatures are given here, so bounds checks and
 * the results on an empty list come from each implementing class.
 */
package bravimex;

import java.util.Random;

public interface FloatList extends FloatCollection {
   float peekFloat();

   int size();

   boolean isEmpty();

   boolean containsValue(float value);

   void copyInto(float[] values);

   void copyIntoRange(float[] values, int offset, int length);

   void setValue(int index, float value);

   void fillArray(int index, float[] values);

   void fillArrayRange(int index, float[] values, int offset, int length);

   float get(int index);

   float getOrDefault(int index, float value);

   void putArray(int index, float[] values);

   void putArrayRange(int index, float[] values, int offset, int length);

   float set(int index, float value);

   void clear();

   boolean removeValue(float value);

   float remove(int index);

   void removeRange(int offset, int length);

   void addAll(FloatSequence values);

   void trim();

   void swap(int first, int second);

   /**
    * The Random comes from the caller rather than being created by the list.
    */
   void shuffle(Random random);

   FloatList subList(int from, int to);

   float[] toArray();

   float[] copyRange(int offset, int length);

   float[] toArray(float[] dest);

   float[] addArray(float[] dest, int offset, int length);

   float[] addArrayRange(float[] dest, int sourcePos, int destPos, int length);

   boolean matchesAny(FloatPredicate predicate);

   boolean matchesAll(FloatPredicate predicate);

   void reverse();

   void fillRange(int from, int to);

   void appendFloat(float value);

   void insert(int from, int to, float value);

   int indexOf(float value);

   int indexOfRange(float value, int from, int to);

   int lastIndexOf(float value);

   int indexOfFrom(int offset, float value);

   int hashIndex(float value);

   int lastIndexOfFrom(int offset, float value);

   boolean removeFloat(float value);

   FloatList filter(FloatPredicate predicate);

   FloatList map(FloatPredicate predicate);

   float max();

   float min();

   float sum();
}
