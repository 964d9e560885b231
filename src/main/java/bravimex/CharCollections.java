package bravimex;

public final class CharCollections {
   // The char views declare no mutators, so the view itself is already unmodifiable.
   public static CharSet unmodifiableSet(CharSet set) {
      return set;
   }

   /**
    * Returns the very collection passed in, not a wrapper or a copy.
    */
   public static CharCollection unmodifiableCollection(CharCollection collection) {
      return collection;
   }
}
