/*
 * Reads a list of LoginScreen records from a PacketBuffer and sorts it in place, either ascending
 * or reversed, with a comparator the caller supplies. The static comparators exist for that
 * purpose, and idComparator orders records by timestamp. The class also carries two unrelated
 * static helpers. One is a bit test on client.optionBits. The other handles four script opcodes
 * that read and write ScriptRuntime.intStack.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class EntryList {
   /**
    * These are filled in by the static initializer, except idComparator, which orders LoginScreen
    * records by their timestamp product (see RecordComparator2). Callers pass one of them to a
    * sort method.
    */
   public static Comparator sizeComparator;
   public static Comparator idComparator = new RecordComparator2();
   public static Comparator nameComparator;
   public static Comparator levelComparator;
   public final List entries;
   static final int entryLimit = 45;
   public static final int sortFlags = 16;
   /** The trade history the server sent last, sorted; null before the first. */
   static EntryList tradeHistory;


   static {
      // The Initializer instance is built for its constructor's effect only; no reference to it is
      // kept.
      new Initializer();
      levelComparator = new ScriptOps2();
      nameComparator = new RecordComparator();
      sizeComparator = new SceneLoader();
   }

   /**
    * Returns true when the lowest bit of the client.optionBits product is set, and false
    * otherwise.
    */
   static boolean isFlagSet(byte check) {
      try {
         boolean set;
         if(0 != (-1853655733 * client.optionBits & 1)) {
            if(check != 0) {
               throw new IllegalStateException();
            }

            set = true;
         } else {
            set = false;
         }

         return set;
      } catch (RuntimeException ex) {
         throw SceneUtil.wrapException(ex, "t.gc(" + ')');
      }
   }

   /**
    * The wire layout is read in this order: an unsigned short mode, then one byte whose value 1
    * sets flags to 1 (any other value leaves it 0), then an unsigned short count, then count
    * LoginScreen records that each get the same flags and mode. A count of 0 yields an empty list.
    */
   public EntryList(PacketBuffer buffer, boolean unused) {
      try {
         int mode = buffer.readUShort((byte)15);
         boolean hasFlag = buffer.readUByte2(-1257111364) == 1;
         int flags = 0;
         if(hasFlag) {
            flags |= 1;
         }

         int count = buffer.readUShort((byte)15);
         // The list is sized to count up front, so the add loop never has to grow it.
         this.entries = new ArrayList(count);

         for(int index = 0; index < count; ++index) {
            this.entries.add(new LoginScreen(buffer, (byte)flags, mode));
         }

      } catch (RuntimeException ex) {
         throw SceneUtil.wrapException(ex, "t.<init>(" + ')');
      }
   }

   /**
    * Sorts the list in place. Collections.sort is stable, so entries that compare equal keep their
    * current order in both directions, because reverseOrder flips the comparator, not the list.
    * For example, two entries with the same timestamp stay in arrival order even when sorting
    * descending.
    */
   public void sortEntries(Comparator comparator, boolean ascending) {
      if(ascending) {
         Collections.sort(this.entries, comparator);
      } else {
         Collections.sort(this.entries, Collections.reverseOrder(comparator));
      }

   }

   /**
    * Follows the same ordering rules as sortEntries, including stability on ties.
    */
   public void sortEntriesChecked(Comparator comparator, boolean ascending, byte check) {
      try {
         if(ascending) {
            if(check != 64) {
               throw new IllegalStateException();
            }

            Collections.sort(this.entries, comparator);
         } else {
            Collections.sort(this.entries, Collections.reverseOrder(comparator));
         }

      } catch (RuntimeException ex) {
         throw SceneUtil.wrapException(ex, "t.s(" + ')');
      }
   }

   /**
    * Handles four script opcodes against ScriptRuntime.intStack and returns 1 when it handled the
    * opcode. Any other opcode returns 2 without touching the stack or its size. Opcodes 2700, 2701
    * and 2702 read an argument from the stack and then write one result back; 2706 reads nothing
    * and writes one value.
    */
   static int runScriptOp(int opcode, Script script, boolean flag, short check) {
      try {
         Component2 component;
         if(2700 == opcode) {
            // 2700: the argument selects a Component2 through WorldMapElementDef.getMapObject, and
            // the result is its itemId product.
            component = WorldMapElementDef.getMapObject(ScriptRuntime.intStack[(ScriptRuntime.intStackSize -= 912146837) * 1267204541], (byte) -54);
            ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = 516422107 * component.itemId;
            return 1;
         } else if(2701 == opcode) {
            if(check >= 255) {
               throw new IllegalStateException();
            } else {
               component = WorldMapElementDef.getMapObject(ScriptRuntime.intStack[(ScriptRuntime.intStackSize -= 912146837) * 1267204541], (byte) -33);
               // 2701: writes the quantity product only when the component holds an item, meaning
               // its itemId product is not -1. An empty slot yields 0.
               if(516422107 * component.itemId != -1) {
                  if(check >= 255) {
                     throw new IllegalStateException();
                  }

                  ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = component.quantity * -46773205;
               } else {
                  ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = 0;
               }

               return 1;
            }
         } else if(opcode == 2702) {
            if(check >= 255) {
               throw new IllegalStateException();
            } else {
               int id = ScriptRuntime.intStack[(ScriptRuntime.intStackSize -= 912146837) * 1267204541];
               // 2702: writes 1 if client.openInterfaces has an entry for the id, and 0 otherwise.
               ScriptHandler handler = (ScriptHandler)client.openInterfaces.get(id);
               if(handler != null) {
                  if(check >= 255) {
                     throw new IllegalStateException();
                  }

                  ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = 1;
               } else {
                  ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = 0;
               }

               return 1;
            }
         } else if(opcode == 2706) {
            if(check >= 255) {
               throw new IllegalStateException();
            } else {
               // 2706: takes no argument and writes the client.rootInterface product.
               ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = client.rootInterface * 452430417;
               return 1;
            }
         } else {
            return 2;
         }
      } catch (RuntimeException ex) {
         throw SceneUtil.wrapException(ex, "t.l(" + ')');
      }
   }

   /**
    * Identical to sortEntries, including stable ordering of ties.
    */
   public void sortEntriesCopy(Comparator comparator, boolean ascending) {
      if(ascending) {
         Collections.sort(this.entries, comparator);
      } else {
         Collections.sort(this.entries, Collections.reverseOrder(comparator));
      }

   }
}
