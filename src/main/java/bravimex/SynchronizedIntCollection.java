/*
 * Pairs an IntCollection with a lock object. The lock is either given or, in the one-argument
 * constructor, the wrapper itself.
 */
package bravimex;

import java.io.Serializable;

public class SynchronizedIntCollection implements IntCollection, Serializable {
   final IntCollection collection;
   final Object mutex;

   public SynchronizedIntCollection(IntCollection collection) {
      this.collection = collection;
      this.mutex = this;
   }

   public SynchronizedIntCollection(IntCollection collection, Object mutex) {
      this.collection = collection;
      this.mutex = mutex;
   }
}
