/*
 * Normalizes text by packing it into a base-37 long and decoding it back, and also holds three
 * small helpers: one stamps a chat-channel change for the interface pass, one finds a cache node's
 * predecessor index, and one tests for space-like separators. Each method takes a guard byte and
 * throws IllegalStateException when it is not the value that method expects. Any RuntimeException
 * is rethrown through SceneUtil.wrapException with a short method tag.
 */
package unnamed;

public class Base37Codec {

   static final int CAPACITY = 50;
   int rangeStart;
   int rangeEnd;
   int rangeStep;
   public static byte[][][] tables;

   // Packs letters and digits into a base-37 value and decodes it back, dropping other characters.
   public static String encodeBase37(CharSequence sequence, byte guard) {
      try {
         long encoded = 0L;
         int length = sequence.length();

         for(int index = 0; index < length; ++index) {
            // The guard must be 1 here; every other value throws on the first character.
            if(guard != 1) {
               throw new IllegalStateException();
            }

            // Multiplying before the character is classified means every character adds one
            // base-37 digit: a letter gives 1 to 26 in either case, a digit gives 27 to 36, and
            // anything else gives 0. For "ab" the value goes 0, 1, 39, and "AB" gives the same 39,
            // so case does not survive.
            encoded *= 37L;
            char current = sequence.charAt(index);
            charValue: {
               if(current >= 65) {
                  if(guard != 1) {
                     throw new IllegalStateException();
                  }

                  if(current <= 90) {
                     encoded += (long)(current + 1 - 65);
                     break charValue;
                  }
               }

               if(current >= 97) {
                  if(guard != 1) {
                     throw new IllegalStateException();
                  }

                  if(current <= 122) {
                     if(guard != 1) {
                        throw new IllegalStateException();
                     }

                     encoded += (long)(current + 1 - 97);
                     break charValue;
                  }
               }

               if(current >= 48) {
                  if(guard != 1) {
                     throw new IllegalStateException();
                  }

                  if(current <= 57) {
                     encoded += (long)(27 + current - 48);
                  }
               }
            }

            // Encoding stops as soon as the value reaches this bound, so any later characters are
            // ignored.
            if(encoded >= 177917621779460413L) {
               break;
            }
         }

         // Trailing zero digits from ignored characters are stripped here, while leading ones
         // vanish on their own because 0*37 stays 0; for "a " the value 37 becomes 1. The nonzero
         // test keeps empty or all-ignored input from looping forever.
         while(0L == encoded % 37L && encoded != 0L) {
            if(guard != 1) {
               throw new IllegalStateException();
            }

            encoded /= 37L;
         }

         String result = NameDecoder.decodeBase37Name(encoded);
         // A null decode becomes the empty string, so callers never receive null.
         if(result == null) {
            if(guard != 1) {
               throw new IllegalStateException();
            }

            result = "";
         }

         return result;
      } catch (RuntimeException e) {
         throw SceneUtil.wrapException(e, "ei.j(" + ')');
      }
   }

   /**
    * Looks the key up in Caches.nodeTable and returns -1 when there is no node, or when the node's
    * previousDual link is the sentinel of Caches.nodeList, meaning it has no predecessor.
    * Otherwise it returns the predecessor's index field after the scaling multiply. The guard must
    * be positive, or the -1 paths throw.
    */
   static int getParentIndex(int key, byte guard) {
      try {
         CacheNode node = (CacheNode)Caches.nodeTable.get(key);
         if(null == node) {
            if(guard <= 0) {
               throw new IllegalStateException();
            }

            return -1;
         } else if(Caches.nodeList.sentinel == node.previousDual) {
            if(guard <= 0) {
               throw new IllegalStateException();
            }

            return -1;
         } else {
            return ((CacheNode)node.previousDual).index * -2140169479;
         }
      } catch (RuntimeException e) {
         throw SceneUtil.wrapException(e, "ei.x(" + ')');
      }
   }

   /**
    * Stamps a change of the chat channel with the interface update count, so that the components'
    * channel hooks run on the next interface pass.
    */
   static final void syncState(int unused) {
      try {
         client.clanUpdateCycle = client.updateCycle * 1409921487;
         MenuUtil.isPaused = true;
      } catch (RuntimeException e) {
         throw SceneUtil.wrapException(e, "ei.kb(" + ')');
      }
   }

   Base37Codec() {
      try {
         ;
      } catch (RuntimeException e) {
         throw SceneUtil.wrapException(e, "ei.<init>(" + ')');
      }
   }

   /**
    * Returns true for space, non-breaking space, underscore and hyphen, and false for any other
    * character. Space and non-breaking space pass with any guard, but every other character throws
    * unless the guard is below 11.
    */
   static final boolean isSeparator(char character, byte guard) {
      try {
         if('\u00a0' != character && character != 32) {
            if(guard < 11) {
               if(95 == character) {
                  if(guard >= 11) {
                     throw new IllegalStateException();
                  }

                  return true;
               }

               if(guard < 11) {
                  if(45 == character) {
                     if(guard >= 11) {
                        throw new IllegalStateException();
                     }

                     return true;
                  }

                  return false;
               }
            }

            throw new IllegalStateException();
         } else {
            return true;
         }
      } catch (RuntimeException e) {
         throw SceneUtil.wrapException(e, "ei.s(" + ')');
      }
   }

}
