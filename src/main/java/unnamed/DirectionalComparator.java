/*
 * Orders LightSums objects by their world value times a fixed constant, in one of two directions
 * chosen by the descending flag, and passes ties to compareDelegated from the parent class.
 * compare and compareReversed both reach compareByValue, which wraps any RuntimeException through
 * SceneUtil.wrapException with a short tag. The class also holds two static helpers unrelated to
 * sorting. One counts down overhead text timers for the local players and npcs on each call, and
 * the other steps a shared counter held in RegionTextures.
 */
package unnamed;

public class DirectionalComparator extends DelegatingComparator {
   public static final int MAX_ITEMS = 50;
   static LoadState sharedLoader;
   /**
    * Fixed in the constructor. When it is true, compareByValue returns a minus b; when it is
    * false, it returns b minus a.
    */
   final boolean descending;

   /**
    * Gives the same result as compare under another name. Both cast their arguments, so any object
    * that is not a LightSums throws ClassCastException.
    */
   public int compareReversed(Object a, Object b) {
      return this.compareByValue((LightSums)a, (LightSums)b, -1269560851);
   }

   /**
    * The sign comes from subtracting the two scaled world values. For example, with scaled values
    * 5 for a and 9 for b, a comparator with descending true returns -4 and one with descending
    * false returns 4. Equal values fall through to compareDelegated.
    */
   int compareByValue(LightSums a, LightSums b, int dummy) {
      try {
         if(b.world * 453016847 != 453016847 * a.world) {
            if(this.descending) {
               if (dummy >= -48507615) {
                  throw new IllegalStateException();
               }

               return 453016847 * a.world - b.world * 453016847;
            } else {
               return 453016847 * b.world - a.world * 453016847;
            }
         } else {
            return this.compareDelegated(a, b, -1955220780);
         }
      } catch (RuntimeException ex) {
         throw SceneUtil.wrapException(ex, "fd.s(" + ')');
      }
   }

   @Override
   public int compare(Object a, Object b) {
      try {
         return this.compareByValue((LightSums)a, (LightSums)b, -1087585771);
      } catch (RuntimeException ex) {
         throw SceneUtil.wrapException(ex, "fd.compare(" + ')');
      }
   }

   // Counts down the overhead text timers of players and npcs and clears expired text.
   static final void decayOverheadTimers(byte dummy) {
      try {
         // Players are reached through localIndices up to the scaled localCount. Each entry
         // indexes client.actors, and null slots are skipped.
         int[] localPlayerIndices = PlayerSyncReader.localIndices;

         int index;
         for(index = 0; index < PlayerSyncReader.localCount * 1067165743; ++index) {
            if (dummy <= 12) {
               throw new IllegalStateException();
            }

            Actor player = client.actors[localPlayerIndices[index]];
            if(player != null) {
               if (dummy <= 12) {
                  throw new IllegalStateException();
               }

               // Only a positive timer is decremented, so a timer already at zero stays idle. The
               // decrement that reaches zero clears the text and calls overheadTextChanged.
               if(player.overheadCycle * 319208211 > 0) {
                  if (dummy <= 12) {
                     throw new IllegalStateException();
                  }

                  player.overheadCycle -= 1123567387;
                  if(0 == player.overheadCycle * 319208211) {
                     player.overheadText = null;
                     player.overheadTextChanged(-1);
                  }
               }
            }
         }

         // Npcs get the same treatment, reached through npcIndices into client.npcs instead of the
         // player list.
         for(index = 0; index < 134647317 * client.npcCount; ++index) {
            if (dummy <= 12) {
               throw new IllegalStateException();
            }

            int npcIndex = client.npcIndices[index];
            Npc npc = client.npcs[npcIndex];
            if(null != npc) {
               if (dummy <= 12) {
                  return;
               }

               if(npc.overheadCycle * 319208211 > 0) {
                  if (dummy <= 12) {
                     return;
                  }

                  npc.overheadCycle -= 1123567387;
                  if(0 == 319208211 * npc.overheadCycle) {
                     if (dummy <= 12) {
                        throw new IllegalStateException();
                     }

                     npc.overheadText = null;
                     npc.overheadTextChanged(-1);
                  }
               }
            }
         }

      } catch (RuntimeException ex) {
         throw SceneUtil.wrapException(ex, "fd.fj(" + ')');
      }
   }

   int compareByValueAlt(LightSums a, LightSums b) {
      return b.world * -2114307279 != 453016847 * a.world?(this.descending?453016847 * a.world - b.world * 453016847:b.world * 1132033735 - a.world * 453016847):this.compareDelegated(a, b, 809874684);
   }

   /**
    * Steps RegionTextures.idCounter down in place and returns the updated scaled counter minus
    * one. The counter is shared static state, so every call changes what the next call returns.
    */
   public static int nextId(int dummy) {
      try {
         return -1641933139 * (RegionTextures.idCounter -= 280380123) - 1;
      } catch (RuntimeException ex) {
         throw SceneUtil.wrapException(ex, "fd.k(" + ')');
      }
   }

   /**
    * Sets the sort direction once for the comparator's lifetime.
    */
   public DirectionalComparator(boolean descending) {
      try {
         this.descending = descending;
      } catch (RuntimeException ex) {
         throw SceneUtil.wrapException(ex, "fd.<init>(" + ')');
      }
   }
}
