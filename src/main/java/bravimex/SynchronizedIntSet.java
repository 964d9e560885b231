/*
 * Set form of SynchronizedIntCollection: it adds the IntSet type and forwards equals and hashCode
 * to the wrapped set under the shared mutex, so comparisons use the set's own rules.
 */
package bravimex;

public final class SynchronizedIntSet extends SynchronizedIntCollection implements IntSet {
   private static final long VERSION_ID = 487447009682186044L;

   public SynchronizedIntSet(IntSet set) {
      super(set);
   }

   public SynchronizedIntSet(IntSet set, Object mutex) {
      super(set, mutex);
   }

   @Override
   public boolean equals(Object other) {
      synchronized(this.mutex) {
         return this.collection.equals(other);
      }
   }

   @Override
   public int hashCode() {
      synchronized(this.mutex) {
         return this.collection.hashCode();
      }
   }
}
