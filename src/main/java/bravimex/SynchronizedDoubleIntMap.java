/*
 * Wraps a DoubleIntMap so that every call except iterator, getNoEntryKey and getNoEntryValue runs
 * inside synchronized(mutex) and is atomic against other code locking the same object. The mutex
 * is either the wrapper itself or one the caller supplies. The keySet and values views are created
 * lazily and wrapped to lock on that same mutex. Sequences of calls, including iteration, are only
 * covered when the caller holds mutex around them.
 */
package bravimex;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Map;

public final class SynchronizedDoubleIntMap implements DoubleIntMap, Serializable {
   private final DoubleIntMap delegate;
   /**
    * Public so callers can lock it themselves around compound actions. It is this wrapper unless
    * the two-argument constructor is given another object.
    */
   public final Object mutex;
   /**
    * Transient caches filled on first request, so a deserialized wrapper builds them again.
    */
   private transient DoubleSet keySet = null;
   private transient IntCollection values = null;
   /**
    * A fixed serialVersionUID keeps the serialized form tied to this value rather than one
    * computed from the class shape.
    */
   private static final long serialVersionUID = 1978198479659022715L;

   public SynchronizedDoubleIntMap(DoubleIntMap map) {
      // A null map fails here at once rather than on first use.
      if (map == null) {
         throw new NullPointerException();
      } else {
         this.delegate = map;
         this.mutex = this;
      }
   }

   /**
    * Passing a shared mutex lets several wrappers or views exclude one another under a single
    * lock.
    */
   public SynchronizedDoubleIntMap(DoubleIntMap map, Object mutex) {
      this.delegate = map;
      this.mutex = mutex;
   }

   public int size() {
      synchronized(this.mutex) {
         return this.delegate.size();
      }
   }

   public boolean isEmpty() {
      synchronized(this.mutex) {
         return this.delegate.isEmpty();
      }
   }

   public boolean containsKey(double key) {
      synchronized(this.mutex) {
         return this.delegate.containsKey(key);
      }
   }

   public boolean containsValue(int value) {
      synchronized(this.mutex) {
         return this.delegate.containsValue(value);
      }
   }

   public int get(double key) {
      synchronized(this.mutex) {
         return this.delegate.get(key);
      }
   }

   public int put(double key, int value) {
      synchronized(this.mutex) {
         return this.delegate.put(key, value);
      }
   }

   public int remove(double key) {
      synchronized(this.mutex) {
         return this.delegate.remove(key);
      }
   }

   public void putAll(Map<? extends Double, ? extends Integer> map) {
      synchronized(this.mutex) {
         this.delegate.putAll(map);
      }
   }

   public void putAll(DoubleIntMap map) {
      synchronized(this.mutex) {
         this.delegate.putAll(map);
      }
   }

   public void clear() {
      synchronized(this.mutex) {
         this.delegate.clear();
      }
   }

   public DoubleSet keySet() {
      synchronized(this.mutex) {
         // Building the view inside the lock means concurrent first calls share one instance.
         if (this.keySet == null) {
            // The view gets the same mutex, so its operations also exclude the map's.
            this.keySet = new SynchronizedDoubleSet(this.delegate.keySet(), this.mutex);
         }

         return this.keySet;
      }
   }

   public double[] keys() {
      synchronized(this.mutex) {
         return this.delegate.keys();
      }
   }

   public double[] copyKeysTo(double[] dest) {
      synchronized(this.mutex) {
         return this.delegate.copyKeysTo(dest);
      }
   }

   public IntCollection values() {
      synchronized(this.mutex) {
         if (this.values == null) {
            this.values = new SynchronizedIntCollection(this.delegate.values(), this.mutex);
         }

         return this.values;
      }
   }

   public int[] toIntArray() {
      synchronized(this.mutex) {
         return this.delegate.toIntArray();
      }
   }

   public int[] toIntArrayInto(int[] dest) {
      synchronized(this.mutex) {
         return this.delegate.toIntArrayInto(dest);
      }
   }

   /**
    * Not locked: the returned iterator comes straight from the backing map, so callers that
    * iterate must synchronize on mutex themselves.
    */
   public DoubleIntIterator iterator() {
      return this.delegate.iterator();
   }

   /**
    * Read without the lock.
    */
   public double getNoEntryKey() {
      return this.delegate.getNoEntryKey();
   }

   public int getNoEntryValue() {
      return this.delegate.getNoEntryValue();
   }

   public int adjustOrPut(double key, int value) {
      synchronized(this.mutex) {
         return this.delegate.adjustOrPut(key, value);
      }
   }

   public boolean retainAll(IntProcedure procedure) {
      synchronized(this.mutex) {
         return this.delegate.retainAll(procedure);
      }
   }

   public boolean forEachKey(DoubleProcedure procedure) {
      synchronized(this.mutex) {
         return this.delegate.forEachKey(procedure);
      }
   }

   public boolean forEachValue(DoubleIntProcedure procedure) {
      synchronized(this.mutex) {
         return this.delegate.forEachValue(procedure);
      }
   }

   public void forEachEntry(IntTransform function) {
      synchronized(this.mutex) {
         this.delegate.forEachEntry(function);
      }
   }

   public boolean containsValueProc(DoubleIntProcedure procedure) {
      synchronized(this.mutex) {
         return this.delegate.containsValueProc(procedure);
      }
   }

   public boolean containsKeyProc(double key) {
      synchronized(this.mutex) {
         return this.delegate.containsKeyProc(key);
      }
   }

   public boolean replace(double key, int value) {
      synchronized(this.mutex) {
         return this.delegate.replace(key, value);
      }
   }

   public int adjustValue(double key, int adjustAmount, int putAmount) {
      synchronized(this.mutex) {
         return this.delegate.adjustValue(key, adjustAmount, putAmount);
      }
   }

   @Override
   public boolean equals(Object other) {
      synchronized(this.mutex) {
         // Compared with the backing map's equals under the lock, so the answer for other is
         // whatever that map decides.
         return this.delegate.equals(other);
      }
   }

   @Override
   public int hashCode() {
      synchronized(this.mutex) {
         return this.delegate.hashCode();
      }
   }

   @Override
   public String toString() {
      synchronized(this.mutex) {
         return this.delegate.toString();
      }
   }

   // Writes the default fields while holding the mutex; not invoked by Java serialization.
   private void writeLocked(ObjectOutputStream stream) throws IOException {
      // Holding mutex keeps other locked calls from changing the map while its fields are written.
      synchronized(this.mutex) {
         stream.defaultWriteObject();
      }
   }
}
