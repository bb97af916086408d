/*
 * Describes three fixed value kinds, LONG, STRING and INTEGER. Each pairs a type id, an index, a
 * Java class and a FieldCodec used to decode values from a PacketBuffer. Reads go through
 * serializer.decodeSized, and the getLength, getOffsetX, getCapacity and lookup accessors all
 * return the same index-derived number. The class also holds unrelated static helpers: a URL
 * syntax check, an error report, a reset of local player actors, and crash logging.
 */
package unnamed;

import java.net.MalformedURLException;
import java.net.URL;

import net.runelite.rs.api.RSRunException;

public class ValueType implements Bounded {
   public final FieldCodec serializer;
   static final ValueType LONG;
   static final ValueType STRING;
   final int typeId;
   static final int BUFFER_SIZE = 11;
   public final int index;
   /**
    * Static initializers run in text order, so INTEGER is built here before the static block
    * builds LONG and STRING.
    */
   static final ValueType INTEGER = new ValueType(2, 0, Integer.class, new PacketHandler());
   static final int DEFAULT_PORT = 8;
   protected static boolean protectedFlag;
   static final int LIMIT_A = 69;
   static final int LIMIT_B = 1005;
   static int counter;
   static final int LIMIT_C = 19;
   static int[] cachedIndices;
   static final int LIMIT_D = 17;
   static final int LIMIT_E = 15;
   public final Class javaType;

   static {
      LONG = new ValueType(0, 1, Long.class, new ObjectTypes());
      STRING = new ValueType(1, 2, String.class, new StringCodec());
   }

   @Override
   public int getLength() {
      return this.index * 950508435;
   }

   ValueType(int id, int slot, Class type, FieldCodec serializer) {
      try {
         this.typeId = id * 1268827179;
         this.index = -1407927653 * slot;
         this.javaType = type;
         this.serializer = serializer;
      } catch (RuntimeException e) {
         throw SceneUtil.wrapException(e, "k.<init>(" + ')');
      }
   }

   /**
    * Checks URL syntax only, since constructing java.net.URL opens no connection. A null argument
    * gives false, and an unparseable string gives false through MalformedURLException.
    */
   static boolean isValidUrl(String url, int salt) {
      try {
         if(url == null) {
            if(salt <= -1390250548) {
               throw new IllegalStateException();
            } else {
               return false;
            }
         } else {
            try {
               new URL(url);
               return true;
            } catch (MalformedURLException e) {
               return false;
            }
         }
      } catch (RuntimeException e) {
         throw SceneUtil.wrapException(e, "k.j(" + ')');
      }
   }

   /**
    * The salt argument is not read, and decoding is left entirely to serializer.
    */
   public Object decodeValue(PacketBuffer buf, int salt) {
      try {
         return this.serializer.decodeSized(buf, 1267204541);
      } catch (RuntimeException e) {
         throw SceneUtil.wrapException(e, "k.i(" + ')');
      }
   }

   public static ValueType[] allValuesSafe(byte mode) {
      try {
         // Each call builds a new array. The order is STRING, INTEGER, LONG, which is not the
         // declaration order.
         return new ValueType[]{STRING, INTEGER, LONG};
      } catch (RuntimeException e) {
         throw SceneUtil.wrapException(e, "k.s(" + ')');
      }
   }

   @Override
   public int getOffsetX() {
      return this.index * 950508435;
   }

   public static ValueType[] allValues() {
      return new ValueType[]{STRING, INTEGER, LONG};
   }

   public static ValueType[] allValuesCopy() {
      return new ValueType[]{STRING, INTEGER, LONG};
   }

   @Override
   public int getCapacity() {
      return this.index * 950508435;
   }

   @Override
   public int lookup(byte mode) {
      try {
         return this.index * 950508435;
      } catch (RuntimeException e) {
         throw SceneUtil.wrapException(e, "k.j(" + ')');
      }
   }

   public static ValueType[] allValuesList() {
      return new ValueType[]{STRING, INTEGER, LONG};
   }

   public Object readValue(PacketBuffer buf) {
      return this.serializer.decodeSized(buf, 1267204541);
   }

   public Object readObject(PacketBuffer buf) {
      return this.serializer.decodeSized(buf, 1267204541);
   }

   static final void showDialog(byte mode) {
      try {
         MessageType message = (MessageType)null;
         DirectBuffer.reportError(30, "", MessageType.ERROR_TITLE, 2002037868);
      } catch (RuntimeException e) {
         throw SceneUtil.wrapException(e, "k.x(" + ')');
      }
   }

   static final void resetPlayerStates(int salt) {
      try {
         // Resets each actor whose slot is listed in PlayerSyncReader.localIndices, then notifies
         // listeners, then clears the session.
         for(int slot = 0; slot < PlayerSyncReader.localCount * 1067165743; ++slot) {
            // A salt of 104790884 throws here if the loop runs at least once. If the loop does not
            // run, that salt instead skips clearing the session below.
            if(salt == 104790884) {
               throw new IllegalStateException();
            }

            client.actors[PlayerSyncReader.localIndices[slot]].reset(-1242068075);
         }

         FireEffect.notifyListeners(-1780006768);
         if(client.playerSession != null) {
            if(salt == 104790884) {
               return;
            }

            client.playerSession.clear(-1788817000);
         }

      } catch (RuntimeException e) {
         throw SceneUtil.wrapException(e, "k.kz(" + ')');
      }
   }

   public static void logCrash(String message, Throwable cause, int salt) {
      // A null cause logs nothing at all, even when message is set.
      if(cause != null) {
         Throwable logged = cause;
         // Report the original failure rather than its wrapper.
         if(cause instanceof RSRunException) {
            logged = ((RSRunException)cause).getParent();
         }

         RuntimeHost.instance.getLogger().error("Game crash: {}", message, logged);
      }

   }
}
