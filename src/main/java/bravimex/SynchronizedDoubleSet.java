/*
 * Pairs a DoubleSet with an explicit lock object and adds no methods of its own.
 */
package bravimex;

import java.io.Serializable;

public class SynchronizedDoubleSet implements DoubleSet, Serializable {
   final DoubleSet set;
   final Object mutex;

   public SynchronizedDoubleSet(DoubleSet set, Object mutex) {
      this.set = set;
      this.mutex = mutex;
   }
}
