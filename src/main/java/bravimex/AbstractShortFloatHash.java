/*
 * Keeps short keys in an open-addressed hash table: the _set array holds the keys, and the
 * inherited _states array marks each slot free (0), full (1) or removed (2). Lookups run through
 * index and probe. Inserts run through insertKey and insertKeyRehash, or through the inlined
 * putIfAbsent, and all of them step backwards by a stride taken from the hash. Inserts return the
 * slot used, or -index - 1 when the key already exists, and record in consumeFreeSlot which kind
 * of slot was filled.
 */
package bravimex;

import gnu.trove.impl.HashFunctions;
import gnu.trove.impl.hash.TPrimitiveHash;
import gnu.trove.procedure.TShortProcedure;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public abstract class AbstractShortFloatHash extends TPrimitiveHash {
   public static final long serialVersionUID = 1L;
   public transient short[] _set;
   /**
    * Written into a slot when its key is removed, so removed slots no longer hold the old key.
    */
   public short no_entry_key;
   public float no_entry_value;
   /**
    * Reset by each insert call and set true only when a free (state 0) slot is filled. It stays
    * false when the key is found or when a removed slot is reused.
    */
   public boolean consumeFreeSlot;

   public AbstractShortFloatHash() {
      this.no_entry_key = 0;
      this.no_entry_value = 0.0F;
   }

   public AbstractShortFloatHash(int initialCapacity) {
      super(initialCapacity);
      this.no_entry_key = 0;
      this.no_entry_value = 0.0F;
   }

   public AbstractShortFloatHash(int initialCapacity, float loadFactor) {
      super(initialCapacity, loadFactor);
      this.no_entry_key = 0;
      this.no_entry_value = 0.0F;
   }

   public AbstractShortFloatHash(int initialCapacity, float loadFactor, short noEntryKey, float noEntryValue) {
      super(initialCapacity, loadFactor);
      this.no_entry_key = noEntryKey;
      this.no_entry_value = noEntryValue;
   }

   public short getNoEntryKey() {
      return this.no_entry_key;
   }

   public float getNoEntryValue() {
      return this.no_entry_value;
   }

   @Override
   public int setUp(int initialCapacity) {
      int capacity = super.setUp(initialCapacity);
      this._set = new short[capacity];
      return capacity;
   }

   public boolean contains(short value) {
      return this.index(value) >= 0;
   }

   public boolean forEachKey(TShortProcedure procedure) {
      byte[] states = this._states;
      short[] set = this._set;
      // Walks from the last slot down to 0 and calls the procedure only on full slots. It returns
      // false as soon as the procedure does, and true after a complete walk or on an empty table.
      int i = set.length;

      do {
         --i;
         if (i < 0) {
            return true;
         }
      } while(states[i] != 1 || procedure.execute(set[i]));

      return false;
   }

   @Override
   public void removeAt(int index) {
      this._set[index] = this.no_entry_key;
      super.removeAt(index);
   }

   public int index(short value) {
      byte[] states = this._states;
      short[] set = this._set;
      int length = states.length;
      // Clearing the sign bit keeps the remainder a valid slot; for example, a hash of 25 in a
      // table of 11 slots gives slot 3.
      int hash = HashFunctions.hash(value) & Integer.MAX_VALUE;
      int index = hash % length;
      byte state = states[index];
      if (state == 0) {
         return -1;
      } else if (state == 1 && set[index] == value) {
         return index;
      } else {
         return this.probe(value, index, hash, state);
      }
   }

   // Double hashing: steps backwards from the first slot until the value or a free slot is found.
   public int probe(short value, int index, int hash, byte state) {
      byte[] states = this._states;
      short[] set = this._set;
      int length = set.length;
      // The stride lies between 1 and length - 2, so it is never zero. With hash 25 and 11 slots
      // it is 1 + 25 % 9 = 8, which visits slots 3, 6, 9, 1, 4 and so on.
      int step = 1 + hash % (length - 2);
      int start = index;

      do {
         index -= step;
         if (index < 0) {
            index += length;
         }

         state = states[index];
         if (state == 0) {
            return -1;
         }

         if (value == set[index] && state != 2) {
            return index;
         }
      } while(index != start);

      return -1;
   }

   public int insertKey(short value) {
      byte[] states = this._states;
      int hash = HashFunctions.hash(value) & Integer.MAX_VALUE;
      int index = hash % states.length;
      byte state = states[index];
      this.consumeFreeSlot = false;
      if (state == 0) {
         this.consumeFreeSlot = true;
         this.insertAt(index, value);
         return index;
      } else if (state == 1 && this._set[index] == value) {
         // An existing key is reported as -index - 1, so slot 0 gives -1 and any negative result
         // means nothing was inserted.
         return -index - 1;
      } else {
         return this.insertKeyRehash(value, index, hash, state);
      }
   }

   public int insertKeyRehash(short value, int index, int hash, byte state) {
      byte[] states = this._states;
      short[] set = this._set;
      int length = set.length;
      int step = 1 + hash % (length - 2);
      int start = index;
      int firstRemoved = -1;

      do {
         // The slot being left is tested before each step, so a removed home slot passed in by
         // insertKey can itself be chosen for reuse.
         if (state == 2 && firstRemoved == -1) {
            firstRemoved = index;
         }

         index -= step;
         if (index < 0) {
            index += length;
         }

         state = states[index];
         if (state == 0) {
            // Reaching a free slot proves the key is absent. The first removed slot on the path is
            // still preferred, and using it leaves consumeFreeSlot false.
            if (firstRemoved != -1) {
               this.insertAt(firstRemoved, value);
               return firstRemoved;
            }

            this.consumeFreeSlot = true;
            this.insertAt(index, value);
            return index;
         }

         if (state == 1 && set[index] == value) {
            return -index - 1;
         }
      } while(index != start);

      // After a full cycle with no free slot, a removed slot is the only place left; if there is
      // none, the table is full.
      if (firstRemoved != -1) {
         this.insertAt(firstRemoved, value);
         return firstRemoved;
      } else {
         throw new IllegalStateException(HashMessages.decode(""));
      }
   }

   public void insertAt(int index, short value) {
      this._set[index] = value;
      this._states[index] = 1;
   }

   public int putIfAbsent(short value) {
      byte[] states = this._states;
      short[] set = this._set;
      int length = states.length;
      int hash = HashFunctions.hash(value) & Integer.MAX_VALUE;
      int index = hash % length;
      byte state = states[index];
      this.consumeFreeSlot = false;
      if (state == 0) {
         this.consumeFreeSlot = true;
         set[index] = value;
         states[index] = 1;
         return index;
      } else if (state == 1 && set[index] == value) {
         return -index - 1;
      } else {
         int step = 1 + hash % (length - 2);
         if (state != 2) {
            do {
               index -= step;
               if (index < 0) {
                  index += length;
               }

               state = states[index];
            } while(state == 1 && set[index] != value);
         }

         // The removed slot is kept for reuse, but the walk goes on to the next free slot so that
         // a copy of the key further along is still found.
         if (state == 2) {
            int firstRemoved = index;

            for(byte current = state; current != 0 && (state == 2 || set[index] != value); current = state = states[index]) {
               index -= step;
               if (index < 0) {
                  index += length;
               }
            }

            if (state == 1) {
               return -index - 1;
            } else {
               set[firstRemoved] = value;
               states[firstRemoved] = 1;
               return firstRemoved;
            }
         } else if (state == 1) {
            return -index - 1;
         } else {
            this.consumeFreeSlot = true;
            set[index] = value;
            states[index] = 1;
            return index;
         }
      }
   }

   @Override
   public void writeExternal(ObjectOutput output) throws IOException {
      // A format byte of 0 comes first. readExternal reads the fields back in this exact order and
      // discards that byte.
      output.writeByte(0);
      super.writeExternal(output);
      output.writeShort(this.no_entry_key);
      output.writeFloat(this.no_entry_value);
   }

   @Override
   public void readExternal(ObjectInput input) throws IOException, ClassNotFoundException {
      input.readByte();
      super.readExternal(input);
      this.no_entry_key = input.readShort();
      this.no_entry_value = input.readFloat();
   }
}
