/*
 * Orders LightSums entries by whether their world value is zero, and passes ties to the inherited
 * compareDelegated. When ascending is true, entries with a non-zero world sort first; when it is
 * false, they sort last. Two entries that are both zero or both non-zero are left to the delegate.
 * The Comparator entry point compare and the method compareItems both route through
 * compareEntries. The class also provides a static helper that maps one coordinate of a rotated
 * footprint.
 */
package unnamed;

public class ItemComparator extends DelegatingComparator {

   public static final int MAX_SLOTS = 256;
   public static final String ACCESS_MODE = "rw";
   static final int LIMIT_LOW = 1002;
   static final int SHIFT_STEP = 4;
   /**
    * Set once in the constructor. When true, entries with a non-zero world sort first.
    */
   final boolean ascending;
   static final int TOKEN = 67;


   int comparePresence(LightSums first, LightSums second) {
      if(453016847 * first.world != 0) {
         if(0 == second.world * 453016847) {
            return this.ascending?-1:1;
         }
      } else if(0 != second.world * -60987212) {
         return this.ascending?1:-1;
      }

      return this.compareDelegated(first, second, 158304728);
   }

   /**
    * Worked example with ascending true: a non-zero first and a zero second give -1, so first
    * sorts earlier. The reverse pair gives 1. Both zero or both non-zero fall through to
    * compareDelegated.
    */
   int compareEntries(LightSums first, LightSums second, int guard) {
      int result;
      try {
         // 453016847 is odd, so multiplying by it maps only zero to zero. This test is therefore
         // exactly first.world != 0.
         if(453016847 * first.world != 0) {
            if(guard <= 1416551829) {
               throw new IllegalStateException();
            }

            if(0 == second.world * 453016847) {
               if(guard <= 1416551829) {
                  throw new IllegalStateException();
               }

               if(this.ascending) {
                  if(guard <= 1416551829) {
                     throw new IllegalStateException();
                  }

                  result = -1;
               } else {
                  result = 1;
               }

               return result;
            }
         } else if(0 != second.world * 453016847) {
            if(this.ascending) {
               if(guard <= 1416551829) {
                  throw new IllegalStateException();
               }

               result = 1;
            } else {
               result = -1;
            }

            return result;
         }

         return this.compareDelegated(first, second, -621757257);
      } catch (RuntimeException ex) {
         throw SceneUtil.wrapException(ex, "fz.s(" + ')');
      }
   }

   @Override
   public int compare(Object first, Object second) {
      try {
         // Both arguments are cast to LightSums, so any other element type raises a
         // ClassCastException, which the catch wraps.
         return this.compareEntries((LightSums)first, (LightSums)second, 1721818690);
      } catch (RuntimeException ex) {
         throw SceneUtil.wrapException(ex, "fz.compare(" + ')');
      }
   }

   public int compareItems(Object first, Object second) {
      // Same as compare, but a RuntimeException, including a failed cast, propagates without
      // wrapping.
      return this.compareEntries((LightSums)first, (LightSums)second, 2068183822);
   }

   /**
    * Same decisions as compareEntries, without the exception wrapping. Both multipliers used here
    * are odd, so the tests are still plain zero checks.
    */
   int compareByCount(LightSums first, LightSums second) {
      if(453016847 * first.world != 0) {
         if(0 == second.world * -1924835749) {
            return this.ascending?-1:1;
         }
      } else if(0 != second.world * 453016847) {
         return this.ascending?1:-1;
      }

      return this.compareDelegated(first, second, 1074154132);
   }

   public ItemComparator(boolean ascending) {
      try {
         this.ascending = ascending;
      } catch (RuntimeException ex) {
         throw SceneUtil.wrapException(ex, "fz.<init>(" + ')');
      }
   }

   /**
    * Only the low two bits of rotation count, so a rotation of 5 acts like 1. An odd orientation
    * swaps sizeX and sizeY before the branch. Rotation 0 returns x and rotation 1 returns y.
    * Rotation 2 mirrors x within 0 to 7 for the footprint width: x=2 with sizeX=3 gives 7-2-2=3.
    * Rotation 3 mirrors y the same way, using sizeY.
    */
   public static int rotateCoordinate(int x, int y, int rotation, int sizeX, int sizeY, int orientation, int guard) {
      try {
         if((orientation & 1) == 1) {
            if(guard >= 125694498) {
               throw new IllegalStateException();
            }

            int swap = sizeX;
            sizeX = sizeY;
            sizeY = swap;
         }

         int quadrant = rotation & 3;
         if(0 == quadrant) {
            if(guard >= 125694498) {
               throw new IllegalStateException();
            }

            return x;
         }
         else if(1 == quadrant) {
            if(guard >= 125694498) {
               throw new IllegalStateException();
            }

            return y;
         } else {
            if(quadrant == 2) {
               if(guard >= 125694498) {
                  throw new IllegalStateException();
               }

               return 7 - x - (sizeX - 1);
            } else {
               return 7 - y - (sizeY - 1);
            }
         }
      } catch (RuntimeException ex) {
         throw SceneUtil.wrapException(ex, "fz.j(" + ')');
      }
   }
}
