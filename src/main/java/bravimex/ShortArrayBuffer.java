package bravimex;

import gnu.trove.list.array.TShortArrayList;

public class ShortArrayBuffer extends TShortArrayList {
   public ShortArrayBuffer() {
   }

   public ShortArrayBuffer(int capacity) {
      super(capacity);
   }

   public ShortArrayBuffer(int capacity, short noEntryValue) {
      super(capacity, noEntryValue);
   }

   public ShortArrayBuffer(ShortArrayBuffer other) {
      super(other);
   }

   public void copyInto(short[] dest, int offset, int length) {
      toArray(dest, offset, length);
   }
}
