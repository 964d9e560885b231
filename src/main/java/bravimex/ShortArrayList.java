/*
 * Implements a stack of short values over a Trove TShortArrayList whose last element is the top:
 * add pushes, removeLast pops and peek reads the top. toArray, fill and toString present the
 * values from top to bottom, with reverse and swap turning the list order around in arrays.
 * Equality, hashing and externalization all go to the wrapped list.
 */
package bravimex;

import gnu.trove.list.array.TShortArrayList;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public final class ShortArrayList implements ShortStack, Externalizable {
   public static final int DEFAULT_CAPACITY = 10;
   public static final long serialVersionUID = 1L;
   public TShortArrayList _list;

   public ShortArrayList() {
      this(DEFAULT_CAPACITY);
   }

   public ShortArrayList(int capacity) {
      this._list = new TShortArrayList(capacity);
   }

   public ShortArrayList(int capacity, short noEntryValue) {
      this._list = new TShortArrayList(capacity, noEntryValue);
   }

   /**
    * Only another ShortArrayList can be copied; any other ShortStack gets an
    * UnsupportedOperationException.
    */
   public ShortArrayList(ShortStack stack) {
      if (stack instanceof ShortArrayList) {
         ShortArrayList other = (ShortArrayList)stack;
         this._list = new TShortArrayList(other._list);
      } else {
         throw new UnsupportedOperationException(GeneratorSettings.decode(""));
      }
   }

   public short getNoEntryValue() {
      return this._list.getNoEntryValue();
   }

   public void add(short value) {
      this._list.add(value);
   }

   /**
    * removeLast and peek both need a non-empty stack, since they index size() - 1.
    */
   public short removeLast() {
      return this._list.removeAt(this._list.size() - 1);
   }

   public short peek() {
      return this._list.get(this._list.size() - 1);
   }

   public int size() {
      return this._list.size();
   }

   public void clear() {
      this._list.clear();
   }

   public short[] toArray() {
      short[] values = this._list.toArray();
      this.reverse(values, 0, this.size());
      return values;
   }

   /**
    * Copies the top min(size, dest.length) values, top first, and marks the end with the no-entry
    * value when dest has room. For a stack of 1 to 5 with 5 on top, a 3-slot dest gets 5, 4, 3. A
    * 7-slot dest gets 5 down to 1, then the no-entry value at index 5, and index 6 is left
    * untouched.
    */
   public void fill(short[] dest) {
      int size = this.size();
      int offset = size - dest.length;
      if (offset < 0) {
         offset = 0;
      }

      int count = Math.min(size, dest.length);
      this._list.toArray(dest, offset, count);
      this.reverse(dest, 0, count);
      if (dest.length > size) {
         dest[size] = this._list.getNoEntryValue();
      }

   }

   /**
    * Reverses values in [from, to) by swapping the ends inward. Equal bounds do nothing, and from
    * > to is rejected.
    */
   private void reverse(short[] values, int from, int to) {
      if (from != to) {
         if (from > to) {
            throw new IllegalArgumentException(ListMessages.decode(""));
         }

         int j = to - 1;

         for(int i = from; i < j; --j) {
            this.swap(values, i++, j);
         }
      }

   }

   private void swap(short[] values, int i, int j) {
      short temp = values[i];
      values[i] = values[j];
      values[j] = temp;
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder(GeneratorSettings.decode(""));
      // Appends elements from the top index down to 1, each followed by a separator, then element
      // 0 on its own. An empty stack therefore adds nothing between the outer strings.
      int index = this._list.size() - 1;

      int remaining;
      for(remaining = index; remaining > 0; --remaining) {
         builder.append(this._list.get(index));
         --index;
         builder.append(ListMessages.decode(""));
      }

      if (this.size() > 0) {
         builder.append(this._list.get(0));
      }

      builder.append(GeneratorSettings.decode(""));
      return builder.toString();
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (other != null && this.getClass() == other.getClass()) {
         ShortArrayList that = (ShortArrayList)other;
         return this._list.equals(that._list);
      } else {
         return false;
      }
   }

   @Override
   public int hashCode() {
      return this._list.hashCode();
   }

   public void writeExternal(ObjectOutput output) throws IOException {
      output.writeByte(0);
      output.writeObject(this._list);
   }

   public void readExternal(ObjectInput input) throws IOException, ClassNotFoundException {
      input.readByte();
      this._list = (TShortArrayList)input.readObject();
   }
}
