/*
 * Keeps an open-addressed hash set of short keys on top of Trove's TPrimitiveHash, whose _states
 * array runs in step with _set: 1 marks an occupied slot, 0 a never-used slot that ends any probe,
 * and 2 a removed slot that probes pass over. Lookups and inserts start at the masked hash modulo
 * the table length and, on a collision, step backwards by a probe of 1 + hash % (length - 2),
 * wrapping below zero. addKey and putKey return the slot index for a new key and -index - 1 for a
 * key already present. setUp must run before any lookup, since it allocates _set at the capacity
 * chosen by the superclass.
 */
package bravimex;

import gnu.trove.impl.HashFunctions;
import gnu.trove.impl.hash.TPrimitiveHash;
import gnu.trove.procedure.TShortProcedure;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public abstract class AbstractShortShortHash extends TPrimitiveHash {
  public static final long serialVersionUID = 1L;
  
  /**
   * Transient, so default serialization skips it; writeExternal writes only a marker byte, the
   * superclass state and the two no-entry values.
   */
  public transient short[] _set;
  
  /**
   * Written into a slot on removal; it is not reserved, because lookups check the state byte, so a
   * stored key equal to it is still found.
   */
  public short no_entry_key = 0;
  public short no_entry_value = 0;

  /**
   * Set by addKey, insertKeyProbe and putKey only when a never-used slot (state 0) was filled, and
   * false when a removed slot was reused or the key already existed.
   */
  public boolean consumeFreeSlot;

    public AbstractShortShortHash() {
    }
  
  public AbstractShortShortHash(int initialCapacity) {
    super(initialCapacity);
  }
  
  public AbstractShortShortHash(int initialCapacity, float load_factor) {
    super(initialCapacity, load_factor);
  }
  
  public AbstractShortShortHash(int initialCapacity, float load_factor, short no_entry_key, short no_entry_value) {
    super(initialCapacity, load_factor);
    this.no_entry_key = no_entry_key;
    this.no_entry_value = no_entry_value;
  }
  
  public short getNoEntryKey() {
    return no_entry_key;
  }
  
  public short getNoEntryValue() {
    return no_entry_value;
  }
  
  @Override
  public int setUp(int initialCapacity) {
    int capacity = super.setUp(initialCapacity);
    _set = new short[capacity];
    return capacity;
  }
  
  public boolean containsKey(short val) {
    return (indexOf(val) >= 0);
  }
  
  public boolean forEachKey(TShortProcedure procedure) {
    byte[] states = _states;
    short[] set = _set;
    // Walks from the last slot down and stops at the first key for which the procedure returns
    // false.
    for (int i = set.length; i-- > 0;) {
      if (states[i] == 1 && !procedure.execute(set[i]))
        return false; 
    } 
    return true;
  }
  
  @Override
  public void removeAt(int index) {
    // Overwrites the key with no_entry_key; the slot's state change is left to the superclass
    // call.
    _set[index] = no_entry_key;
    super.removeAt(index);
  }
  
  public int indexOf(short val) {
    int hash, index;
    byte[] states = _states;
    short[] set = _set;
    int length = states.length;
    // Masking with Integer.MAX_VALUE keeps the hash non-negative so the modulo is a valid index;
    // with length 11 and a hash of 25 the start slot is 3.
    if (states[index = (hash = HashFunctions.hash(val) & Integer.MAX_VALUE) % length] == 0)
      return -1; 
    if (states[index] == 1 && set[index] == val)
      return index; 
    // Passes the masked hash so the probe step matches the one used by the inserts.
    return indexRehashed(val, index, hash, states[index]);
  }
  
  // Double hashing: steps backwards by a hash-derived probe until a free slot or the key is found.
  public int indexRehashed(short key, int index, int hash, byte state) {
    int length = _set.length;
    // The probe lies between 1 and length - 2, so it never stays in place; with length 11 and hash
    // 25 it is 1 + 25 % 9 = 8, and from slot 3 the next slot is 3 - 8 + 11 = 6.
    int probe = 1 + hash % (length - 2);
    int loopIndex = index;
    do {
      if ((index -= probe) < 0)
        index += length; 
      if ((state = _states[index]) == 0)
        return -1; 
      // Removed slots may still hold an old key, so state 2 is excluded even when the key matches.
      if (key == _set[index] && state != 2)
        return index; 
    } while (index != loopIndex);
    // Reached only after a full cycle back to the start slot without meeting a free slot or the
    // key.
    return -1;
  }
  
  public int addKey(short key) {
    int hash = HashFunctions.hash(key);
    int index = (hash & Integer.MAX_VALUE) % _states.length;
    byte state = _states[index];
    consumeFreeSlot = false;
    if (state == 0) {
      consumeFreeSlot = true;
      setSlot(index, key);
      return index;
    } 
    // Encoding as -index - 1 keeps slot 0 distinct from a fresh insert: an existing key at slot 0
    // yields -1.
    if (state == 1 && _set[index] == key)
      return -index - 1; 
    return insertKeyProbe(key, index, hash & Integer.MAX_VALUE, state);
  }
  
  // Reuses the first removed slot met while probing; negative result means the key already exists.
  public int insertKeyProbe(short key, int index, int hash, byte state) {
    int length = _set.length;
    int probe = 1 + hash % (length - 2);
    int loopIndex = index;
    int firstRemoved = -1;
    do {
      // Records the first removed slot on the path but keeps probing, because the key may still
      // exist further along.
      if (state == 2 && firstRemoved == -1)
        firstRemoved = index; 
      if ((index -= probe) < 0)
        index += length; 
      state = _states[index];
      if (state == 0) {
        // A free slot proves the key is absent, so the earlier removed slot is reused and
        // consumeFreeSlot stays false.
        if (firstRemoved != -1) {
          setSlot(firstRemoved, key);
          return firstRemoved;
        } 
        consumeFreeSlot = true;
        setSlot(index, key);
        return index;
      } 
      if (state == 1 && _set[index] == key)
        return -index - 1; 
    } while (index != loopIndex);
    // After a full cycle with no free slot, a removed slot is the only place left for the key.
    if (firstRemoved != -1) {
      setSlot(firstRemoved, key);
      return firstRemoved;
    } 
    // Thrown only when every slot on the probe path is occupied by other keys.
    throw new IllegalStateException(MessageCipher.decode(""));
  }
  
  public void setSlot(int index, short key) {
    _set[index] = key;
    _states[index] = 1;
  }
  
  public int putKey(short val) {
    short[] set = _set;
    byte[] states = _states;
    int length = states.length;
    int hash = HashFunctions.hash(val) & Integer.MAX_VALUE;
    int index = hash % length;
    byte state = states[index];
    consumeFreeSlot = false;
    if (state == 0) {
      consumeFreeSlot = true;
      set[index] = val;
      states[index] = 1;
      return index;
    } 
    if (state == 1 && set[index] == val)
      return -index - 1; 
    int probe = 1 + hash % (length - 2);
    // When the start slot is removed, the first loop is skipped and the removed-slot branch below
    // begins from it.
    if (state != 2) {
      do {
        if ((index -= probe) < 0)
          index += length; 
      } while ((state = states[index]) == 1 && set[index] != val);
    } 
    if (state == 2) {
      int firstRemoved = index;
      // Keeps going past removed slots and other keys until a free slot or the key itself, so an
      // existing key further on is not inserted twice.
      while (state != 0 && (state == 2 || set[index] != val)) {
        if ((index -= probe) < 0)
          index += length; 
        state = states[index];
      } 
      if (state == 1)
        return -index - 1; 
      set[firstRemoved] = val;
      states[firstRemoved] = 1;
      return firstRemoved;
    } 
    if (state == 1)
      return -index - 1; 
    consumeFreeSlot = true;
    set[index] = val;
    states[index] = 1;
    return index;
  }
  
  @Override
  public void writeExternal(ObjectOutput out) throws IOException {
    // A leading byte that readExternal reads and discards; fields must be read in the same order
    // they are written here.
    out.writeByte(0);
    super.writeExternal(out);
    out.writeShort(no_entry_key);
    out.writeShort(no_entry_value);
  }
  
  @Override
  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
    in.readByte();
    super.readExternal(in);
    no_entry_key = in.readShort();
    no_entry_value = in.readShort();
  }
}
