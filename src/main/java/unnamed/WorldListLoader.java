/*
 * Downloads and parses the world list in steps, and also holds shared static grids, scratch arrays
 * and a helper that picks a component's action text. loadWorlds is meant to be called repeatedly.
 * The first call submits a fetch of the URL in PacketHandler.label and returns false. Later calls
 * return false until the fetch is ready. The call that finds it ready parses every world record
 * into IntStack.worlds, sorts them, clears request and returns true. The constructor always throws
 * an Error.
 */
package unnamed;

import java.net.URL;

public class WorldListLoader {

   public static int[] tempValuesA;
   public static int worldCount;
   public static int[][] worldGridA = new int[128][128];
   public static int[] tempValuesB;
   public static int tempIndex;
   public static final int GRID_SIZE = 128;
   public static final int VALUE_MASK = 4095;
   public static final int GRID_DIM = 128;
   public static final int ENTRY_BITS = 13;
   public static int[][] worldGridB = new int[128][128];
   static int loadStage;
   /** The pending world-list download, null when none is under way. */
   static ResourceLoader request;

   static {
      tempValuesB = new int[4096];
      tempValuesA = new int[4096];
   }

   static boolean loadWorlds(int guard) {
      try {
         try {
            if(null == WorldListLoader.request) {
               if(guard >= -38106747) {
                  throw new IllegalStateException();
               }

               WorldListLoader.request = UrlFetcher.instance.submit(new URL(PacketHandler.label), -2144304938);
               return false;
            }

            if(!WorldListLoader.request.isReadyFlag((byte)76)) {
               return false;
            }

            if(guard >= -38106747) {
               throw new IllegalStateException();
            }

            byte[] data = WorldListLoader.request.getData((byte)0);
            PacketBuffer buffer = new PacketBuffer(data);
            // The leading int is read and discarded, which skips it before the world count.
            buffer.readInt((byte)3);
            IntStack.worldCount = buffer.readUShort((byte)15) * 1257379229;
            IntStack.worlds = new IntStack[-1559226187 * IntStack.worldCount];

            for(int index = 0; index < IntStack.worldCount * -1559226187; ++index) {
               if(guard >= -38106747) {
                  throw new IllegalStateException();
               }

               // Each read advances the buffer, so the field reads must stay in this order.
               // Reordering or dropping one would misparse every later record.
               IntStack world = IntStack.worlds[index] = new IntStack();
               world.id = 361957129 * buffer.readUShort((byte)15);
               world.flags = 1588385477 * buffer.readInt((byte)3);
               world.host = buffer.readCStringRaw((short)-8191);
               world.activity = buffer.readCStringRaw((short)-18644);
               world.location = buffer.readUByte2(-2084416508) * -1305871189;
               world.population = buffer.readShortOffset(-861597845) * 822801723;
               world.playerCountChanged(-1);
               // Records each world's position in download order before the sort below reorders
               // the array.
               world.index = 866112477 * index;
            }

            // Sorts the whole array, from index 0 to length-1, using the shared IntStack
            // sortColumns and sortOrders.
            IntStack.sort(IntStack.worlds, 0, IntStack.worlds.length - 1, IntStack.sortColumns, IntStack.sortOrders, (byte)-69);
            WorldListLoader.request = null;
            return true;
         } catch (Exception ex) {
            ex.printStackTrace();
            WorldListLoader.request = null;
            return false;
         }
      } catch (RuntimeException ex) {
         throw SceneUtil.wrapException(ex, "fx.s(" + ')');
      }
   }

   WorldListLoader() throws Throwable {
      try {
         throw new Error();
      } catch (RuntimeException ex) {
         throw SceneUtil.wrapException(ex, "fx.<init>(" + ')');
      }
   }

   /**
    * Returns null when MapScene.unpackPlane of the actor's lookup index is 0, or when actionText
    * is null or only whitespace. Otherwise it returns actionText unchanged and untrimmed, so "
    * Open " comes back with its spaces.
    */
   static String getNonBlankText(Component2 actor, int guard) {
      String result;
      try {
         if(MapScene.unpackPlane(Definition2.lookupIndex(actor, (byte)-75), -1157252061) == 0) {
            if(guard <= 1531272561) {
               throw new IllegalStateException();
            }

            result = null;
            return result;
         }

         if(null != actor.actionText) {
            if(guard <= 1531272561) {
               throw new IllegalStateException();
            }

            if(actor.actionText.trim().length() != 0) {
               result = actor.actionText;
               return result;
            }
         }

         result = null;
      } catch (RuntimeException ex) {
         throw SceneUtil.wrapException(ex, "fx.kw(" + ')');
      }

      return result;
   }
}
