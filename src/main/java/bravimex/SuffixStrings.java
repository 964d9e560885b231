/*
 * Serializable holder for a list of CommandSuffixes configurations, with two static string
 * helpers; decode returns its argument as given.
 */
package bravimex;

import java.io.Serializable;
import java.util.List;

public final class SuffixStrings implements Serializable {
   public List<CommandSuffixes> configurations;

   public static String decode(String value) {
      return value;
   }

   // XORs the characters from the end of the string, alternating between two keys.
   public static String decodeString(String input) {
      int unusedKey = 5 << 4 ^ (2 ^ 5) << 1;
      int length = input.length();
      char[] chars = new char[length];
      int evenKey = 2 ^ 5;
      int position;
      int current = position = length - 1;
      int oddKey = 4 << 3 ^ 1;

      // Positions length - 1, length - 3 and so on use oddKey, and the positions between them use
      // evenKey. For length 3, indexes 2 and 0 take oddKey and index 1 takes evenKey.
      for (; current >= 0; current = position) {
         int first = position;
         char character = input.charAt(first);
         --position;
         chars[first] = (char)(character ^ oddKey);
         if (position < 0) {
            break;
         }

         int second = position;
         --position;
         chars[second] = (char)(input.charAt(second) ^ evenKey);
      }

      return new String(chars);
   }
}
