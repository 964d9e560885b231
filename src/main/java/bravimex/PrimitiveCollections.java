package bravimex;

public final class PrimitiveCollections {
   // The primitive views declare no mutators, so the view itself is already unmodifiable.
   public static IntKeySet unmodifiableSet(IntKeySet set) {
      return set;
   }

   /**
    * Returned as given, because the type declares no mutators to block.
    */
   public static DoubleValueCollection unmodifiableCollection(DoubleValueCollection collection) {
      return collection;
   }
}
