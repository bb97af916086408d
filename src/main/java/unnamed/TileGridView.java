/*
 * Declares the region operations that TileGrid implements: decoding from a PacketBuffer, plane and
 * tile containment tests, widening a WorldMapArea, and conversion to a Coord or a two-element
 * array, with null returned for points outside.
 */
package unnamed;

public interface TileGridView {
  void clampTo(WorldMapArea area);

  /**
   * In TileGrid, a guard of 1984800265 or more throws instead of answering.
   */
  boolean isInsideRegion(int plane, int tileX, int tileY, int guard);

  boolean isInRange(int plane, int tileX, int tileY);

  boolean containsXYArea(int plane, int tileX, int tileY);

  void decode(PacketBuffer buf);

  void readState(PacketBuffer buf, int code);

  Coord getTileAt(int plane, int tileX, int tileY);

  boolean containsXYZ(int plane, int tileX, int tileY);

  boolean containsXYRect(int plane, int tileX, int tileY);

  int[] toLocal(int plane, int tileX, int tileY);

  boolean inBounds(int tileX, int tileY);

  boolean inBoundsRect(int tileX, int tileY);

  int[] toLocalAlt(int plane, int tileX, int tileY);

  void clampBounds(WorldMapArea area, int guard);

  Coord getTileAtXY(int tileX, int tileY);

  Coord getTileAlt(int tileX, int tileY);

  int[] toLocalChecked(int plane, int tileX, int tileY, int guard);
}
