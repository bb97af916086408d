/*
 * A plain record of one map location, plus static fields that other code fills: two archives and
 * the per-group loaded flags.
 */
package unnamed;

/**
 * One location placed on a map tile: its object id, its shape type and its rotation, as read from
 * the map data.
 */
public class ResourceLoader3 {

   int objectId;
   int shapeType;
   int rotation;
   /** The two archives WorldMapArea.setSharedHandlers hands in. */
   static Archive primaryArchive;
   static Archive secondaryArchive;

   ResourceLoader3(int objectId, int shapeType, int rotation) {
      // Each argument is stored multiplied by its own constant, not as given.
      this.objectId = objectId * 1544447183;
      this.shapeType = shapeType * 1536556279;
      this.rotation = rotation * -780378813;
   }
   /** Which interface groups are loaded, by group id; UrlFetcher.release unloads one. */
   static boolean[] visibleFlags;
}
