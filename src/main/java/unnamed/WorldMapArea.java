/*
 * Holds one world map area decoded from a PacketBuffer and answers point lookups against it. A
 * decode method (decode, decodeFrom or readFrom) reads two strings, a bounds Coord, a plane, a
 * flag, a version and a component count. Each component is built from a type byte into one of four
 * TileGridView classes and reads its own data; once the list is full, every component is handed
 * this area through clampBounds. Some lookups first divide coordinates by 64 and test them against
 * the min/max limits, then every lookup asks the components in list order, and the first match
 * supplies the answer, otherwise false or null. Numeric fields are stored multiplied by one
 * constant and read back through another, and components and bounds start out null, so a decode
 * method must run before any lookup.
 */
package unnamed;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;

import net.runelite.rs.api.RSWorldMapArea;

public class WorldMapArea implements RSWorldMapArea {

   /// The name of this map area.
   String name;
   /// The label of this map area.
   String label;
   static final int DEFAULT_LAYER = 42;
   /**
    * decode stores the read int times -557383085; getPlane and its twins return it multiplied by
    * -254766629, so both constants are tied to this one field.
    */
   int plane;
   /**
    * Lowest X cell, in 64-tile units, that containsPosition and the isCovered methods accept, read
    * as minX * -798691043; within this class it is written only in the constructor.
    */
   int minX;
   /**
    * Built from one decoded int and null until a decode method runs, so the getRegion*, getBounds*
    * and copyBounds* methods fail if called on a fresh object.
    */
   Coord bounds;
   /**
    * Upper X cell limit, read as maxX * -415983949; the check is inclusive, so a cell exactly
    * equal to it still passes.
    */
   int maxX;
   /// The components of this map area.
   LinkedList components;
   /**
    * Lower Y cell limit, read through -103515401 wherever it is compared or returned.
    */
   int minY;
   /**
    * Upper Y cell limit, read through 1136743993; inclusive like the other three limits.
    */
   int maxY;
   /// Whether this map area is active.
   boolean active;
   /// The version of this map area.
   int version;
   /// The seed value for this map area.
   int seed = -1042241407;
   static final int DEFAULT_PRIORITY = 104;
   static final int DEFAULT_FLAGS = 49;

   /**
    * Reads one component: a type byte is matched by SceneUtil.findNodeById among four
    * ComponentType entries, and the chosen entry's hash times -891662365 picks the TileGridView
    * class to build. The guard argument is never read.
    */
   TileGridView readComponent(PacketBuffer buff, int guard) {
      try {
         int componentTypeID = buff.readUByte2(-1532452063);

         ComponentType type = (ComponentType) SceneUtil.findNodeById(new ComponentType[]{
            ComponentType.KIND_A,
            ComponentType.KIND_D,
            ComponentType.KIND_C,
            ComponentType.KIND_B
         }, componentTypeID);

         TileGridView component = null;
         switch (type.hash * -891662365) {
            case 0:
               component = new CollisionGrid();
               break;
            case 1:
               component = new RegionMap();
               break;
            case 2:
               component = new TileGrid();
               break;
            case 3:
               component = new CollisionMap2();
               break;
            default:
               // A scaled hash outside 0 to 3 throws IllegalStateException here, after the type
               // byte has already been consumed from the buffer.
               throw new IllegalStateException("");
         }

         // Must come straight after the type byte: the component consumes its own bytes, so the
         // next component's type byte is read from wherever this one stops.
         component.readState(buff, 1072299144);
         return component;
      } catch (RuntimeException e) {
         // Any RuntimeException, including the one above, goes to SceneUtil.wrapException with a
         // method tag and the returned exception is thrown; the same wrapping recurs throughout
         // this class.
         throw SceneUtil.wrapException(e, "av.j(" + ')');
      }
   }

   /// Decodes this map area from the buffer.
   public void decode(PacketBuffer buff, int seed, byte specialValue) {
      try {
         // Field order is fixed: label, name, bounds int, plane int, one skipped byte, active
         // byte, version byte, component count byte, then the components. decodeFrom and readFrom
         // read the same layout, so a format change must be made in all three.
         this.seed = seed * 1042241407;
         this.label = buff.readCStringRaw((short) 1618);
         this.name = buff.readCStringRaw((short) -10592);

         // The whole int is handed to the Coord constructor; getRegionX, getRegionY and
         // getRegionHeight later read that Coord's x, plane and y fields.
         this.bounds = new Coord(buff.readInt((byte) 3));

         this.plane = buff.readInt((byte) 3) * -557383085;

         // Read only to advance the buffer; the value is discarded.
         buff.readUByte2(-1640540743);
         int activeByte = buff.readUByte2(-1380149002);

         boolean active;
         // Only a byte of exactly 1 makes the area active; 0, 2 or any other value leaves it
         // false.
         if (activeByte == 1) {
            // With specialValue 0 an active area throws here, after label, name, bounds and plane
            // have already been stored, leaving the object partly filled.
            if (specialValue == 0) {
               throw new IllegalStateException();
            }

            active = true;
         } else {
            active = false;
         }

         this.active = active;

         this.version = buff.readUByte2(-1922655951) * -1252832055;

         // A failure in any read before this point leaves the previous components list in place,
         // even though earlier fields were already overwritten.
         int componentCount = buff.readUByte2(-1814549029);
         // A fresh list on every decode, so decoding the same object again drops the old
         // components rather than appending to them.
         this.components = new LinkedList();

         for (int i = 0; i < componentCount; ++i) {
            // With specialValue 0, any area with at least one component throws here; a count of 0
            // skips the loop and decodes normally.
            if (specialValue == 0) {
               throw new IllegalStateException();
            }

            TileGridView component = this.readComponent(buff, 1253292592);
            this.components.add(component);
         }

         // Runs after the list is complete, so each component is handed an area whose decoded
         // fields are already set.
         this.notifyComponentsDecoded(-205538232);
      } catch (RuntimeException e) {
         throw SceneUtil.wrapException(e, "av.s(" + ')');
      }
   }

   /**
    * Sets starting scaled values for plane, version and the four limits; components is left null,
    * so calling any lookup before a decode method throws NullPointerException.
    */
   public WorldMapArea() {
      this.plane = 557383085;
      this.version = 1252832055;
      this.bounds = null;
      this.minX = 1665967819;
      this.maxX = 0;
      this.minY = 665164089;
      this.maxY = 0;
      this.active = false;
   }

   /// Determines if any component of this map area contains the given position.
   public boolean hasComponentAt(int x, int y, int plane, byte guard) {
      try {
         // Returns true at the first component whose isInsideRegion(x, y, plane) holds. An empty
         // list returns false whatever guard is, because guard is only checked after hasNext
         // succeeds.
         Iterator it = this.components.iterator();

         TileGridView component;
         do {
            if (!it.hasNext()) {
               return false;
            }

            // A guard of 1 throws as soon as any component is reached, so with a non-empty list
            // guard 1 never yields a result.
            if (guard == 1) {
               throw new IllegalStateException();
            }

            component = (TileGridView) it.next();
         } while (!component.isInsideRegion(x, y, plane, 1014871771));

         if (guard == 1) {
            throw new IllegalStateException();
         }

         return true;
      } catch (RuntimeException e) {
         throw SceneUtil.wrapException(e, "av.i(" + ')');
      }
   }

   /**
    * Here plane only acts as a guard: once the X minimum check passes, any value at or below
    * 1849673144 throws IllegalStateException. It is never passed to the components, which are
    * tested with isInRange(x, y) alone.
    */
   public boolean containsPosition(int x, int y, int plane) {
      try {
         // Bounds are kept in 64-tile units.
         int localX = x / 64;
         // Integer division truncates toward zero: x = 3250 gives cell 50, and every x from -63 to
         // 63 gives cell 0.
         int localY = y / 64;

         // Each limit is compared after its own multiplier, the same one its getter uses, and all
         // four comparisons are inclusive.
         if (localX < this.minX * -798691043) {
            return false;
         } else if (plane <= 1849673144) {
            throw new IllegalStateException();
         } else if (localX > this.maxX * -415983949) {
            return false;
         } else if (localY < this.minY * -103515401) {
            if (plane <= 1849673144) {
               throw new IllegalStateException();
            }

            return false;
         } else if (localY > this.maxY * 1136743993) {
            return false;
         } else if (plane <= 1849673144) {
            throw new IllegalStateException();
         } else {
            // Passing the cell limits only narrows the search; the answer is whether any
            // component's isInRange(x, y) holds, checked in list order.
            Iterator it = this.components.iterator();

            TileGridView component;
            do {
               if (!it.hasNext()) {
                  return false;
               }

               component = (TileGridView) it.next();
            } while (!component.isInRange(x, y, 212836423));

            if (plane <= 1849673144) {
               throw new IllegalStateException();
            }

            return true;
         }
      } catch (RuntimeException e) {
         throw SceneUtil.wrapException(e, "av.k(" + ')');
      }
   }

   public int[] getComponentData(int localPlane, int localX, int localY, int guard) {
      try {
         // Finds the first component for which isInsideRegion(localPlane, localX, localY) holds
         // and returns its toLocalChecked result for the same three values in the same order.
         // Returns null when none matches, so callers must check for null.
         Iterator it = this.components.iterator();

         TileGridView component;
         do {
            if (!it.hasNext()) {
               return null;
            }

            component = (TileGridView) it.next();
         } while (!component.isInsideRegion(localPlane, localX, localY, 1969859450));

         // Tested only after a match, so a guard at or below -1394895024 throws only when some
         // component contains the point.
         if (guard <= -1394895024) {
            throw new IllegalStateException();
         }

         return component.toLocalChecked(localPlane, localX, localY, -45443461);
      } catch (RuntimeException e) {
         throw SceneUtil.wrapException(e, "av.u(" + ')');
      }
   }

   public Coord getRegionAt(int localX, int localY, int guard) {
      try {
         // First-match search using the two-argument isInRange; returns that component's getTileAt
         // result, or null when no component matches.
         Iterator componentIt = this.components.iterator();

         TileGridView component;
         do {
            if (!componentIt.hasNext()) {
               return null;
            }

            // A guard of -1019019126 throws once any component is reached; with an empty list the
            // method still returns null.
            if (guard == -1019019126) {
               throw new IllegalStateException();
            }

            component = (TileGridView) componentIt.next();
         } while (!component.isInRange(localX, localY, 694688168));

         if (guard == -1019019126) {
            throw new IllegalStateException();
         }

         return component.getTileAt(localX, localY, 1267204541);
      } catch (RuntimeException e) {
         throw SceneUtil.wrapException(e, "av.n(" + ')');
      }
   }

   public Coord findRegion(int localX, int localY) {
      // Guard-free form of getRegionAt. findRegionAlt, findRegionSecond and findRegionThird repeat
      // this search and differ only in the constant handed to isInRange.
      Iterator componentIt = this.components.iterator();

      TileGridView component;
      do {
         if (!componentIt.hasNext()) {
            return null;
         }

         component = (TileGridView) componentIt.next();
      } while (!component.isInRange(localX, localY, 1881141017));

      return component.getTileAt(localX, localY, 1267204541);
   }

   public void decodeFrom(PacketBuffer buff, int seed) {
      // Same layout as decode but without the specialValue checks, so an active byte of 1 and any
      // component count are accepted.
      this.seed = 1042241407 * seed;
      this.label = buff.readCStringRaw((short) 11976);
      this.name = buff.readCStringRaw((short) -9783);

      this.bounds = new Coord(buff.readInt((byte) 3));

      this.plane = buff.readInt((byte) 3) * -557383085;

      buff.readUByte2(-1835183036);
      // Only a byte equal to 1 counts as active.
      this.active = buff.readUByte2(-1894022576) == 1;

      this.version = buff.readUByte2(-1453074054) * -1252832055;

      int componentCount = buff.readUByte2(-1711796023);
      this.components = new LinkedList();

      for (int i = 0; i < componentCount; ++i) {
         TileGridView component = this.readComponent(buff, 1253292592);
         this.components.add(component);
      }

      // Kept after the loop for the same reason as in decode: components must see the fully
      // decoded area.
      this.notifyComponentsDecoded(-1354380592);
   }

   public boolean isActive(int guard) {
      try {
         return this.active;
      } catch (RuntimeException e) {
         throw SceneUtil.wrapException(e, "av.x(" + ')');
      }
   }

   public String getLabel(byte guard) {
      try {
         return this.label;
      } catch (RuntimeException e) {
         throw SceneUtil.wrapException(e, "av.d(" + ')');
      }
   }

   public String getName(int guard) {
      try {
         return this.name;
      } catch (RuntimeException e) {
         throw SceneUtil.wrapException(e, "av.f(" + ')');
      }
   }

   int getPlane(int guard) {
      try {
         // Returns the stored value times -254766629; decode stored the read int times -557383085.
         return -254766629 * this.plane;
      } catch (RuntimeException e) {
         throw SceneUtil.wrapException(e, "av.c(" + ')');
      }
   }

   public int getVersion(int guard) {
      try {
         // decode stores the version byte times -1252832055; this getter, getVersionAlt and
         // getVersionScaled all multiply by -1599697543.
         return -1599697543 * this.version;
      } catch (RuntimeException e) {
         throw SceneUtil.wrapException(e, "av.r(" + ')');
      }
   }

   public int getMinX(int guard) {
      try {
         // Uses the same multiplier as containsPosition and the isCovered methods, so it returns
         // the very limit they test against.
         return this.minX * -798691043;
      } catch (RuntimeException e) {
         throw SceneUtil.wrapException(e, "av.y(" + ')');
      }
   }

   public int getMaxX(int guard) {
      try {
         return -415983949 * this.maxX;
      } catch (RuntimeException e) {
         throw SceneUtil.wrapException(e, "av.p(" + ')');
      }
   }

   public int getMaxYValue() {
      return this.maxY * 1136743993;
   }

   public int getMaxY(int guard) {
      try {
         return this.maxY * 1136743993;
      } catch (RuntimeException e) {
         throw SceneUtil.wrapException(e, "av.e(" + ')');
      }
   }

   public int getRegionX(int guard) {
      try {
         // Reads the x field of bounds; before any decode, bounds is null and the resulting
         // exception is wrapped and rethrown.
         return this.bounds.x * -611305657;
      } catch (RuntimeException e) {
         throw SceneUtil.wrapException(e, "av.z(" + ')');
      }
   }

   public int getRegionY(byte guard) {
      try {
         // Reads the plane field of bounds, not its y field.
         return this.bounds.plane * -22513413;
      } catch (RuntimeException e) {
         throw SceneUtil.wrapException(e, "av.w(" + ')');
      }
   }

   public int getRegionHeight(int guard) {
      try {
         // Reads the y field of bounds.
         return this.bounds.y * -2088749017;
      } catch (RuntimeException e) {
         throw SceneUtil.wrapException(e, "av.l(" + ')');
      }
   }

   public int getMinY(int guard) {
      try {
         return -103515401 * this.minY;
      } catch (RuntimeException e) {
         throw SceneUtil.wrapException(e, "av.g(" + ')');
      }
   }

   public int getMaxXValue() {
      return -415983949 * this.maxX;
   }

   /**
    * Decodes this map area from the buffer.
    *
    * @param buff A buffer that contains the data that will decode the world map area.
    */
   public void readFrom(PacketBuffer buff, int seed) {
      // Same layout as decodeFrom with no specialValue checks; only the constants handed to the
      // buffer reads and to notifyComponentsDecoded differ.
      this.seed = 1042241407 * seed;
      this.label = buff.readCStringRaw((short) -22767);
      this.name = buff.readCStringRaw((short) -15086);

      this.bounds = new Coord(buff.readInt((byte) 3));

      this.plane = buff.readInt((byte) 3) * -557383085;

      buff.readUByte2(-2073631752);
      this.active = buff.readUByte2(-1294842341) == 1;

      this.version = buff.readUByte2(-2032729151) * -1252832055;

      int componentCount = buff.readUByte2(-1333717535);
      this.components = new LinkedList();

      for (int i = 0; i < componentCount; ++i) {
         TileGridView component = this.readComponent(buff, 1253292592);
         this.components.add(component);
      }

      this.notifyComponentsDecoded(698854095);
   }

   TileGridView createComponent(PacketBuffer buff) {
      // Same type selection as readComponent without the exception wrapping, so a type outside 0
      // to 3 throws IllegalStateException straight to the caller.
      int componentTypeID = buff.readUByte2(-2053538503);

      ComponentType type = (ComponentType) SceneUtil.findNodeById(new ComponentType[]{
         ComponentType.KIND_A,
         ComponentType.KIND_D,
         ComponentType.KIND_C,
         ComponentType.KIND_B
      }, componentTypeID);

      TileGridView component = null;
      switch (type.hash * -891662365) {
         case 0:
            component = new CollisionGrid();
            break;
         case 1:
            component = new RegionMap();
            break;
         case 2:
            component = new TileGrid();
            break;
         case 3:
            component = new CollisionMap2();
            break;
         default:
            throw new IllegalStateException("");
      }

      component.readState(buff, 108602097);
      return component;
   }

   TileGridView createComponentAlt(PacketBuffer buff) {
      // Identical to createComponent apart from the constant passed to readState.
      int componentTypeID = buff.readUByte2(-1717373704);

      ComponentType type = (ComponentType) SceneUtil.findNodeById(new ComponentType[]{
         ComponentType.KIND_A,
         ComponentType.KIND_D,
         ComponentType.KIND_C,
         ComponentType.KIND_B
      }, componentTypeID);

      TileGridView component = null;
      switch (type.hash * -891662365) {
         case 0:
            component = new CollisionGrid();
            break;
         case 1:
            component = new RegionMap();
            break;
         case 2:
            component = new TileGrid();
            break;
         case 3:
            component = new CollisionMap2();
            break;
         default:
            throw new IllegalStateException("");
      }

      component.readState(buff, -585585729);
      return component;
   }

   /**
    * Determines if this map area contains the provided coordinate in any
    * component.
    *
    * @param plane The plane value.
    * @return {@code true} if any component contains the provided point, {@code false} otherwise.
    */
   public boolean isInAnyComponent(int localX, int localY, int plane) {
      // Returns true at the first component whose isInsideRegion holds for the three values in the
      // given order; unlike containsPosition, no cell limit check runs first.
      Iterator componentIt = this.components.iterator();

      TileGridView component;
      do {
         if (!componentIt.hasNext()) {
            return false;
         }

         component = (TileGridView) componentIt.next();
      } while (!component.isInsideRegion(localX, localY, plane, -2058268525));

      return true;
   }

   /**
    * Determines if this map area contains the provided coordinate in any component.
    *
    * @return {@code true} if any component contains the provided point, {@code false} otherwise.
    */
   public boolean hasAnyComponentAt(int localX, int localY, int plane) {
      // Same search as isInAnyComponent, with only a different constant passed to isInsideRegion.
      Iterator componentIt = this.components.iterator();

      TileGridView component;
      do {
         if (!componentIt.hasNext()) {
            return false;
         }

         component = (TileGridView) componentIt.next();
      } while (!component.isInsideRegion(localX, localY, plane, 88349782));

      return true;
   }

   void notifyComponents() {
      // Hands this area to each component's clampBounds in list order; notifyComponentsDecoded,
      // notifyComponentsReset and notifyComponentsUpdate do the same. An empty list does nothing.
      Iterator it = this.components.iterator();

      while (it.hasNext()) {
         TileGridView component = (TileGridView) it.next();
         component.clampBounds(this, 1838773734);
      }
   }

   public int getBoundsY() {
      return this.bounds.y * -2088749017;
   }

   public boolean isCoveredAt(int localX, int localY) {
      // Same test as containsPosition without the guard: localX = 6400 gives cell 100, which is
      // rejected before any component is asked if the scaled maxX is 99.
      int traversalMinX = localX / 64;
      int traversalMinY = localY / 64;

      // Failing either X check skips the whole block and falls through to the final false.
      if (traversalMinX >= this.minX * -798691043) {
         if (traversalMinX <= this.maxX * -415983949) {
            if (traversalMinY < -103515401 * this.minY) {
               return false;
            }

            if (traversalMinY > this.maxY * 1136743993) {
               return false;
            }

            Iterator it = this.components.iterator();

            TileGridView component;
            do {
               if (!it.hasNext()) {
                  return false;
               }

               component = (TileGridView) it.next();
            } while (!component.isInRange(localX, localY, 9618258));

            return true;
         } 
      }
      return false;
   }

   /**
    * Sets client.worldMapMode. With flag true it picks ALTERNATE or DEFAULT from
    * ServerState.alternateMode; with flag false it hashes ServerState.currentText and picks LISTED
    * if Network.settings.settings has that hash as a key, else UNLISTED.
    */
   static final void applyWorldMapMode(boolean flag, int guard) {
      try {
         if (flag) {
            WorldMapMode mode;
            if (ServerState.alternateMode) {
               // A guard at or above 597924148 throws only in the alternate branch; the DEFAULT
               // branch ignores the guard.
               if (guard >= 597924148) {
                  throw new IllegalStateException();
               }

               mode = WorldMapMode.ALTERNATE;
            } else {
               mode = WorldMapMode.DEFAULT;
            }

            client.worldMapMode = mode;
         } else {
            LinkedHashMap entries = Network.settings.settings;
            CharSequence text = ServerState.currentText;
            // Empty text skips the loop and leaves hash 0, so the lookup is for key 0.
            int hash = 0;

            // Same hash as String.hashCode().
            for (int i = 0; i < text.length(); ++i) {
               // Checked once per character, so a guard at or above 597924148 throws for any
               // non-empty text.
               if (guard >= 597924148) {
                  throw new IllegalStateException();
               }

               // Example: for "ab", hash becomes 97 after the first character and 97 * 31 + 98 =
               // 3105 after the second; longer text wraps around as int arithmetic does.
               hash = (hash << 5) - hash + text.charAt(i);
            }

            WorldMapMode mode;
            // The int is boxed to Integer for containsKey, so only keys stored as Integer objects
            // can match.
            if (entries.containsKey(hash)) {
               if (guard >= 597924148) {
                  throw new IllegalStateException();
               }

               mode = WorldMapMode.LISTED;
            } else {
               mode = WorldMapMode.UNLISTED;
            }

            client.worldMapMode = mode;
         }
      } catch (RuntimeException e) {
         throw SceneUtil.wrapException(e, "av.fn(" + ')');
      }
   }

   void notifyComponentsDecoded(int guard) {
      try {
         // The variant the decode methods call; it differs from notifyComponents only in the
         // constant passed and in wrapping any RuntimeException.
         Iterator it = this.components.iterator();

         while (it.hasNext()) {
            TileGridView component = (TileGridView) it.next();
            component.clampBounds(this, -1068467910);
         }
      } catch (RuntimeException e) {
         throw SceneUtil.wrapException(e, "av.t(" + ')');
      }
   }

   public Coord findRegionAlt(int localX, int localY) {
      Iterator it = this.components.iterator();

      TileGridView component;
      do {
         if (!it.hasNext()) {
            return null;
         }

         component = (TileGridView) it.next();
      } while (!component.isInRange(localX, localY, -184511613));

      return component.getTileAt(localX, localY, 1267204541);
   }

   public String getNameCopy() {
      return this.name;
   }

   public Coord findRegionSecond(int mapX, int mapY) {
      Iterator it = this.components.iterator();

      TileGridView component;
      do {
         if (!it.hasNext()) {
            return null;
         }

         component = (TileGridView) it.next();
      } while (!component.isInRange(mapX, mapY, 597393949));

      return component.getTileAt(mapX, mapY, 1267204541);
   }

   public int getBoundsYAlt() {
      return this.bounds.y * -2088749017;
   }

   public int getVersionAlt() {
      return -1599697543 * this.version;
   }

   public int getVersionScaled() {
      return -1599697543 * this.version;
   }

   public Coord findRegionThird(int mapX, int mapY) {
      Iterator it = this.components.iterator();

      TileGridView component;
      do {
         if (!it.hasNext()) {
            return null;
         }

         component = (TileGridView) it.next();
      } while (!component.isInRange(mapX, mapY, 2047810003));

      return component.getTileAt(mapX, mapY, 1267204541);
   }

   @Override
   public boolean surfaceContainsPosition(int worldX, int worldY) {
      // The third argument 1925873214 is above the 1849673144 threshold in containsPosition, so
      // this call never reaches its guard throw and returns the real answer.
      return containsPosition(worldX, worldY, 1925873214);
   }

   public boolean isActiveAlt() {
      return active;
   }

   /**
    * Each seed getter multiplies the stored value by 1092118655; the decode methods stored their
    * argument times 1042241407.
    */
   public int getSeedValue() {
      return seed * 1092118655;
   }

   public int getSeedAlt() {
      return seed * 1092118655;
   }

   public int[] getComponentDataAlt(int mapX, int mapY, int plane) {
      // Guard-free form of the component data lookup; unlike getComponentData, plane goes last to
      // both isInsideRegion and toLocalChecked.
      Iterator it = this.components.iterator();

      TileGridView component;
      do {
         if (!it.hasNext()) {
            return null;
         }

         component = (TileGridView) it.next();
      } while (!component.isInsideRegion(mapX, mapY, plane, 139393108));

      return component.toLocalChecked(mapX, mapY, plane, 580597120);
   }

   public boolean isActiveB() {
      return active;
   }

   public boolean isActiveC() {
      return active;
   }

   public boolean isActiveD() {
      return active;
   }

   public String getLabelAlt() {
      return this.label;
   }

   public String getLabelBack() {
      return this.label;
   }

   public String getNameAlt() {
      return this.name;
   }

   public int getMinXAlt() {
      return minX * -798691043;
   }

   public String getNameBack() {
      return this.name;
   }

   public String getNameOther() {
      return this.name;
   }

   int getPlaneAlt() {
      return -254766629 * this.plane;
   }

   int getPlaneAlt2() {
      return -254766629 * this.plane;
   }

   public Coord copyBounds() {
      // Returns a new Coord object built from bounds rather than the bounds object itself.
      return new Coord(this.bounds);
   }

   public int getBoundsPlane() {
      return this.bounds.plane * -22513413;
   }

   public int getMinXValue() {
      return -798691043 * this.minX;
   }

   public boolean isCoveredAlt(int mapX, int mapY) {
      // Same test as isCoveredAt written as nested checks; mapX = -10 also truncates to cell 0, so
      // it passes if the scaled minX is 0.
      int minXThreshold = mapX / 64;
      int minYThreshold = mapY / 64;

      if (minXThreshold >= this.minX * -798691043) {
         if (minXThreshold <= maxX * -415983949) {
            if (minYThreshold >= -103515401 * minY) {
               if (minYThreshold <= maxY * 1136743993) {
                  Iterator it = this.components.iterator();

                  TileGridView component;
                  do {
                     if (!it.hasNext()) {
                        return false;
                     }

                     component = (TileGridView) it.next();
                  } while (!component.isInRange(mapX, mapY, 1146798787));

                  return true;
               }
            }
         }
      }
      return false;
   }

   public Coord copyBoundsAlt(byte guard) {
      try {
         return new Coord(this.bounds);
      } catch (RuntimeException e) {
         throw SceneUtil.wrapException(e, "av.h(" + ')');
      }
   }

   public int getMinYAlt() {
      return this.minY * -103515401;
   }

   public int getMinYBack() {
      return -103515401 * this.minY;
   }

   public int getMinYOther() {
      return -103515401 * this.minY;
   }

   public int getMaxYAlt() {
      return this.maxY * 1136743993;
   }

   public int getMaxYBack() {
      return this.maxY * 1136743993;
   }

   void notifyComponentsReset() {
      Iterator it = this.components.iterator();

      while (it.hasNext()) {
         TileGridView component = (TileGridView) it.next();
         component.clampBounds(this, -224544289);
      }
   }

   public int getBoundsX() {
      return this.bounds.x * -611305657;
   }

   /// Sets the shared archives to the provided archive instances.
   public static void setSharedHandlers(Archive primary, Archive secondary, int guard) {
      try {
         // Replaces whatever archives ResourceLoader3 held; null arguments are stored as given,
         // and guard is never read.
         ResourceLoader3.primaryArchive = primary;
         ResourceLoader3.secondaryArchive = secondary;
      } catch (RuntimeException e) {
         throw SceneUtil.wrapException(e, "av.s(" + ')');
      }
   }

   public int getSeedAlt2() {
      return seed * 1092118655;
   }

   public int getSeedScaled(int guard) {
      try {
         return seed * 1092118655;
      } catch (RuntimeException e) {
         throw SceneUtil.wrapException(e, "av.q(" + ')');
      }
   }

   public Coord copyBoundsSecond() {
      return new Coord(this.bounds);
   }

   void notifyComponentsUpdate() {
      Iterator it = this.components.iterator();

      while (it.hasNext()) {
         TileGridView component = (TileGridView) it.next();
         component.clampBounds(this, 833065086);
      }
   }

   /**
    * Clears active on the given stream, zeroes usage on its parent when one exists, then recurses
    * into each node yielded by getNext and getPrevious. Nested calls pass 19927, so only a
    * top-level guard of 256 throws, and only when at least one such node exists.
    */
   static final void markChildrenUnlinked(PcmStream parentNode, short guard) {
      try {
         parentNode.active = false;
         if (null != parentNode.parent) {
            parentNode.parent.usage = 0;
         }

         for (PcmStream childNode = parentNode.getNext(); childNode != null; childNode = parentNode.getPrevious()) {
            if (guard == 256) {
               throw new IllegalStateException();
            }

            markChildrenUnlinked(childNode, (short) 19927);
         }

      } catch (RuntimeException e) {
         throw SceneUtil.wrapException(e, "av.aj(" + ')');
      }
   }

   public int getSeedAlt3() {
      return seed * 1092118655;
   }

   public boolean isCoveredAlt2(int worldX, int worldY) {
      // Same inclusive cell limits test followed by the first-match isInRange search over the
      // components.
      int xThresholdMin = worldX / 64;
      int yThresholdMax = worldY / 64;

      if (xThresholdMin >= minX * -798691043) {
         if (xThresholdMin <= maxX * -415983949) {
            if (yThresholdMax >= minY * -103515401) {
               if (yThresholdMax <= this.maxY * 1136743993) {
                  Iterator regionLooper = this.components.iterator();

                  TileGridView region;
                  do {
                     if (!regionLooper.hasNext()) {
                        return false;
                     }

                     region = (TileGridView) regionLooper.next();
                  } while (!region.isInRange(worldX, worldY, 597308684));

                  return true;
               }
            }
         }
      }
      return false;
   }
}
