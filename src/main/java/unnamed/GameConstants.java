/*
 * Holds shared constants and counters, plus static helpers. The helpers do a cached lookup of
 * ValueDefinition records, store a sprite in MapScene.spriteCache, build a colour markup tag and
 * list the search modes. The class cannot be instantiated, because its constructor always throws
 * an Error.
 */
package unnamed;

public class GameConstants {

   public static final int SLOT_COUNT = 33;
   static final int CHANNEL_COUNT = 2;
   static final int BYTE_WIDTH = 4;
   public static int cacheCounter;
   public static final int VERSION_CODE = 98;
   static final int DEFAULT_ID = 0;
   static int cacheMarker;
   static final int HALF_RANGE = 32768;
   static final int TYPE_COUNT = 3;
   static final int CHUNK_BITS = 12;


   /**
    * Checks the cache first, and a hit returns the shared cached instance. On a miss it reads
    * entry (16, id) from ValueDefinition.archive and decodes it when data exists. It caches the
    * result either way, so an id with no data yields a default-constructed definition, never null,
    * and later calls keep returning it.
    */
   public static ValueDefinition getDefinition(int id, byte guard) {
      ValueDefinition definition;
      try {
         definition = (ValueDefinition)ValueDefinition.cache.get(id);
         if(null != definition) {
            if(guard >= 115) {
               throw new IllegalStateException();
            }

            return definition;
         } else {
            byte[] data = ValueDefinition.archive.getFile(16, id, (byte)13);
            definition = new ValueDefinition();
            if(null != data) {
               definition.decode(new PacketBuffer(data), (byte)-60);
            }

            ValueDefinition.cache.put(definition, id);
            return definition;
         }
      } catch (RuntimeException ex) {
         throw SceneUtil.wrapException(ex, "g.j(" + ')');
      }
   }

   static void cacheSprite(LoadState sprite, int first, int second, int third, int unused) {
      try {
         // The cache weight is 4 times the pixel count, so a sprite of 1024 pixels is charged
         // 4096. The key is the three ints packed by ClientPacket.packKey.
         MapScene.spriteCache.put(sprite, ClientPacket.packKey(first, second, third, (byte)-34), 4 * sprite.pixels.length);
      } catch (RuntimeException ex) {
         throw SceneUtil.wrapException(ex, "g.j(" + ')');
      }
   }

   GameConstants() throws Throwable {
      try {
         throw new Error();
      } catch (RuntimeException ex) {
         throw SceneUtil.wrapException(ex, "g.<init>(" + ')');
      }
   }

   static String colorTag(int color, int unused) {
      try {
         // Integer.toHexString gives lowercase hex without leading zeros, so 0x00ff00 becomes
         // <col=ff00>.
         return "<col=" + Integer.toHexString(color) + ">";
      } catch (RuntimeException ex) {
         throw SceneUtil.wrapException(ex, "g.j(" + ')');
      }
   }

   static SearchMode[] getSearchModes(int unused) {
      try {
         // A new array is built on every call, so a caller that changes its copy does not affect
         // other callers.
         return new SearchMode[]{SearchMode.nameSearch, SearchMode.typeSearch, SearchMode.sortAscending, SearchMode.valueSearch, SearchMode.defaultMode};
      } catch (RuntimeException ex) {
         throw SceneUtil.wrapException(ex, "g.s(" + ')');
      }
   }
}
