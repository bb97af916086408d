/*
 * Orders LightSums entries by whether each entry's world equals client.currentWorld, with status
 * choosing whether those entries sort first or last. Every other pair, with both entries on the
 * current world or both elsewhere, goes to compareDelegated from DelegatingComparator. compare and
 * compareDefault cast their arguments and call compareEntries, and compareByStatus applies the
 * same rule without the order check.
 */
package unnamed;

/**
 * Comparator over LightSums entries; status decides which end entries on the client's current
 * world are placed at.
 */
public class PlayerSortComparator extends DelegatingComparator {

   static Archive sortBuffer;
   static int sortCounter;
   static final int MAX_SORT_DEPTH = 42;
   public static final int PRIORITY_LEVEL = 5;
   final boolean status;

   /**
    * Both arguments must be LightSums, otherwise the cast fails and the ClassCastException is
    * rethrown through SceneUtil.wrapException.
    */
   @Override
   public int compare(Object first, Object second) {
      try {
         // The short -29933 is below 128, so the IllegalStateException branches in compareEntries
         // are never taken from here.
         return this.compareEntries((LightSums)first, (LightSums)second, (short)-29933);
      } catch (RuntimeException e) {
         throw SceneUtil.wrapException(e, "el.compare(" + ')');
      }
   }

   // Entries on the current world go first (or last when status is false).
   int compareEntries(LightSums entry1, LightSums entry2, short order) {
      try {
         // Example with status true: entry1 on the current world and entry2 elsewhere gives -1,
         // and with the two swapped it gives 1. Two entries both on the current world skip both
         // branches and reach compareDelegated.
         if (client.currentWorld * -99475413 == 453016847 * entry1.world) {
            if (-99475413 * client.currentWorld != 453016847 * entry2.world) {
               if (this.status) {
                  // An order of 128 or more throws, but only on the status-true paths where
                  // exactly one entry is on the current world.
                  if (order >= 128) {
                     throw new IllegalStateException();
                  }

                  return -1;
               }

               return 1;
            }
         } else if (453016847 * entry2.world == client.currentWorld * -99475413) {
            if (this.status) {
               if (order >= 128) {
                  throw new IllegalStateException();
               }

               return 1;
            }

            return -1;
         }

         return compareDelegated(entry1, entry2, 1216304028);
      } catch (RuntimeException e) {
         throw SceneUtil.wrapException(e, "el.s(" + ')');
      }
   }

   public PlayerSortComparator(boolean status) {
      super();
      try {
         this.status = status;
      } catch (RuntimeException e) {
         throw SceneUtil.wrapException(e, "el.<init>(" + ')');
      }
   }

   /**
    * Here the casts run outside compareEntries, so a ClassCastException reaches the caller
    * unwrapped. The order -28808 keeps compareEntries off its throwing branches.
    */
   public int compareDefault(Object first, Object second) {
      return this.compareEntries((LightSums)first, (LightSums)second, (short)-28808);
   }

   /**
    * Returns the same results as compareEntries with an order below 128, but has no order check
    * and does not wrap exceptions.
    */
   int compareByStatus(LightSums first, LightSums second) {
      if (client.currentWorld * -99475413 == 453016847 * first.world) {
         if (-99475413 * client.currentWorld != 453016847 * second.world) {
            return this.status ? -1 : 1;
         }
      } else if (453016847 * second.world == client.currentWorld * -99475413) {
         return this.status ? 1 : -1;
      }

      return this.compareDelegated(first, second, 1322452980);
   }

   int compareByFlags(LightSums first, LightSums second) {
      if (client.currentWorld * -1870314324 == 453016847 * first.world) {
         if (-858190617 * client.currentWorld != 453016847 * second.world) {
            return this.status ? -1 : 1;
         }
      } else if (1087704667 * second.world == client.currentWorld * -99475413) {
         return this.status ? 1 : -1;
      }

      return this.compareDelegated(first, second, 1933599753);
   }

   static char toTitleCaseSafe(char c, short guard) {
      try {
         if ('\u00b5' != c) {
            if (guard <= 1024) {
               throw new IllegalStateException();
            }

            if (c != '\u0192') {
               return Character.toTitleCase(c);
            }

            if (guard <= 1024) {
               throw new IllegalStateException();
            }
         }

         return c;
      } catch (RuntimeException e) {
         throw SceneUtil.wrapException(e, "el.i(" + ')');
      }
   }
}
